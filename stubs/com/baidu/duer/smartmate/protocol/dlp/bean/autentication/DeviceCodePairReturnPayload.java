// Stand-in for the smart-speaker SDK's device-code pairing result; the stand-in never sends one.
package com.baidu.duer.smartmate.protocol.dlp.bean.autentication;

public class DeviceCodePairReturnPayload {
}
