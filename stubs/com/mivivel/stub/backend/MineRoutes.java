// Endpoints of the "mine" area on the backend stand-in (see Backend.java); replaces the same endpoints of the
// app's remote backend: logout and the mine tab's web pages.
package com.mivivel.stub.backend;

class MineRoutes {
    static void register(Backend b) {
        b.route("/user/Logout", q -> {
            Backend.User u = q.needUser();
            u.loggedIn = false;
            b.tokens.values().removeIf(x -> x == u);
            return Backend.ok(null);
        });
        String[][] pages = {{"feedback", "意见反馈"}, {"complaint", "投诉"}, {"privacy", "隐私政策"}, {"agreement", "用户协议"}};
        for (String[] p : pages) {
            b.route("/h5/" + p[0] + ".html", q -> "<html><body><h3>" + p[1] + "</h3></body></html>");
        }
    }
}
