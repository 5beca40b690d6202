/*
 * Gathers navigation in one place. Each helper pairs a fragment class with a title and calls
 * showFragmentAct. showFragmentAct puts a flag into a Bundle and passes everything to the
 * four-argument overload inherited from BaseIntent. MainActivity uses these helpers for LAN
 * discovery, the extension page and, after a device is picked, the function list.
 */
package tellevan.com.dueros;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import tellevan.com.dueros.base.BaseIntent;
import tellevan.com.dueros.dlp.AlertDemo;
import tellevan.com.dueros.dlp.AudioPlayerDemo;
import tellevan.com.dueros.dlp.AuthenticationDemo;
import tellevan.com.dueros.dlp.DeviceInfoDemo;
import tellevan.com.dueros.dlp.FunctionFragment;
import tellevan.com.dueros.dlp.LocationDemo;
import tellevan.com.dueros.dlp.ProtocolDemo;
import tellevan.com.dueros.dlp.RenderAlertDemo;
import tellevan.com.dueros.dlp.SpeakerDemo;
import tellevan.com.dueros.dlp.SpeechAndCardDemo;
import tellevan.com.dueros.dlp.TTSInfoDemo;
import tellevan.com.dueros.dlp.ThirdPartyDemo;
import tellevan.com.dueros.network.LanDiscoveryAndOauthFragment;
import tellevan.com.dueros.network.LanDiscoveryFragment;

/**
 * 所有跳转都放在这里
 */
public class DemoIntent extends BaseIntent{


    /**
     * 跳转到局域网发现设备列表
     * @param activity
     */
    public static void intentToLanDiscoveryFragment(Activity activity) {
        String title = "局域网发现";
        // The title is fixed here, unlike most helpers below, which take it from the caller.
        showFragmentAct(activity, title, LanDiscoveryFragment.class);
    }

    /**
     * 跳转到局域网发现并授权设备列表
     * @param activity
     */
    public static void intentToLanDiscoveryAndPairFragment(Activity activity) {
        String title = "局域网发现并授权";
        showFragmentAct(activity, title, LanDiscoveryAndOauthFragment.class);
    }

    /**
     * 跳转到音箱demo示例
     * @param activity
     */
    public static void intentToSpeakerDemo(Activity activity, String title) {
        showFragmentAct(activity, title, SpeakerDemo.class);
    }

    /**
     * 跳转到闹钟DEMO实例
     */
    public static void intentToAlertDemo(Activity activity, String title) {
        showFragmentAct(activity, title, AlertDemo.class);
    }

    /**
     * 系统闹钟控件DemO
     */
    public static void intentToRenderAlertDemo(Activity activity, String title) {

        showFragmentAct(activity, title, RenderAlertDemo.class);
    }

    /**
     * 跳转到音乐DEMO实例
     */
    public static void intentToAudioPlayerDemo(Activity activity, String title) {
        showFragmentAct(activity, title, AudioPlayerDemo.class);
    }

    /**
     * 设备信息类DEMO
     */
    public static void intentToDeviceInfoDemo(Activity activity, String title) {
        showFragmentAct(activity, title, DeviceInfoDemo.class);
    }

    /**
     * 定位信息
     */
    public static void intentToLocationDemo(Activity activity, String title) {
        showFragmentAct(activity, title, LocationDemo.class);
    }

    /**
     * 协议语音
     */
    public static void intentToProtocolDemo(Activity activity, String title) {
        showFragmentAct(activity, title, ProtocolDemo.class);
    }

    /**
     * 跳转Main页面
     */
    public static void intentToMainFragment(Activity activity) {
        // Opens the function list with a fixed title. MainActivity calls this only after storing
        // the picked device in DemoApp.
        showFragmentAct(activity, "功能列表", FunctionFragment.class);
    }

    /**
     * 授权
     *
     * @param activity
     * @param title
     */
    public static void intentToAuthenticationDemo(Activity activity, String title) {
        showFragmentAct(activity, title, AuthenticationDemo.class);
    }

    public static void intentToTvDemo(Activity activity, String title) {
    }

    /**
     * 跳转到语音和展示卡片，同时使用语音和展示卡片时，跳转到次页面
     *
     * @param activity
     */
    public static void intentToSpeechCardDemo(FragmentActivity activity, String title) {
        // Takes a FragmentActivity, a subclass of Activity, so it can still be handed to
        // showFragmentAct.
        showFragmentAct(activity, title, SpeechAndCardDemo.class);
    }

    /**
     * 跳转到TTS信息
     *
     * @param activity
     */
    public static void intentToTTSInfoDemo(Activity activity, String title) {
        showFragmentAct(activity, title, TTSInfoDemo.class);
    }

    /**
     * 扩展页面
     *
     * @param activity
     */
    public static void intentToSinglePageFragment(Activity activity, String title) {
        // SinglePageFragment is in this same package, which is why it has no import.
        showFragmentAct(activity, title, SinglePageFragment.class);
    }

    /**
     * 第三方的demo
     *
     * @param activity
     * @param title
     */
    public static void intentToThirdPartDemo(Activity activity, String title) {
        // Opens ThirdPartyDemo through the same common path, with the caller-supplied title.
        showFragmentAct(activity, title, ThirdPartyDemo.class);
    }

    /**
     * 主方法
     * @param activity
     * @param title
     * @param cls
     */
    public static void showFragmentAct(Activity activity, String title, Class<?> cls) {
        // Every helper in this class routes through here, so each fragment opened this way
        // receives "extra-state-notify" set to true. A caller that needs a different bundle must
        // call the four-argument overload directly.
        Bundle bundle = new Bundle();
        bundle.putBoolean("extra-state-notify", true);
        showFragmentAct(activity, title, cls, bundle);
    }
}
