package cn.raltetia.kidol;

import com.hd.ui.TipsActivity;

/** Steps the job tests share: a user's way in, as the screens ask for it. */
public final class Steps {

    private Steps() {
    }

    /** From the first start: skip the guide, sign in, close the first-use tips. */
    public static void signIn(AppHost host, String phone, String password) throws Exception {
        host.command("tap start_Button2");
        host.command("text user_login_name " + phone);
        host.command("text user_login_password " + password);
        host.command("tap user_register_button");
        skipTips(host);
    }

    /** Taps the first-use tip overlay away, page by page. */
    public static void skipTips(AppHost host) throws Exception {
        while (host.top() instanceof TipsActivity)
            host.command("tap tipImage");
    }
}
