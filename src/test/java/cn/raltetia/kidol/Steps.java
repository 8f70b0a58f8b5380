package cn.raltetia.kidol;

import com.hd.ui.TipsActivity;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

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

    /** Taps the shown web page's element named on the first line with that text (the [n] before it, else after). */
    public static void link(AppHost host, String text) throws Exception {
        for (String line : host.page().split("\n")) {
            int at = line.indexOf(text);
            if (at < 0)
                continue;
            String n = null;
            for (Matcher m = Pattern.compile("\\[(\\d+)\\]").matcher(line); m.find();)
                if (m.start() < at || n == null)
                    n = m.group(1);
            host.command("link " + n);
            return;
        }
        throw new AssertionError("no " + text + " on the page");
    }

    /** Taps the first-use tip overlay away, page by page. */
    public static void skipTips(AppHost host) throws Exception {
        while (host.top() instanceof TipsActivity)
            host.command("tap tipImage");
    }
}
