package tellevan.com.dueros.pair;

/**
 * How a device is authorized to the account, in the order of R.array.oauthArray.
 */
public enum OauthType {
    AUTHORIZATION_CODE,
    DEVICE_CODE,
    PRIVILEGE_OAUTH
}
