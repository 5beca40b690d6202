// Stand-in for the account SDK's registration parameters (phone, country code, password, nickname, icon, code).
package cn.com.broadlink.account.params;

public class BLRegistParam {

    public String phone, password, nickname, countryCode, icon, vcode;

    public void a(String phone) {
        this.phone = phone;
    }

    public void b(String password) {
        this.password = password;
    }

    public void c(String nickname) {
        this.nickname = nickname;
    }

    public void d(String countryCode) {
        this.countryCode = countryCode;
    }

    // gender and birthday: accepted, not kept by this stand-in
    public void e(String gender) {
    }

    public void f(String icon) {
        this.icon = icon;
    }

    public void g(String vcode) {
        this.vcode = vcode;
    }

    public void h(String birthday) {
    }
}
