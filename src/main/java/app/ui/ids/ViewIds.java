/*
 * Holds named integer values for view names as public static, non-final fields, so callers read
 * them at run time and could reassign them.
 */
package app.ui.ids;

/**
 * Each value is distinct, and the fields are declared in no value order, so a name's place in the
 * list says nothing about its value.
 */
public final class ViewIds {
    public static int background = 2131361958;
    public static int title = 2131364734;
    public static int ivCheck = 2131363965;
    public static int tvTitle = 2131364947;
    public static int tvDesc = 2131364846;
    public static int conclusionContainer = 2131362152;
    public static int progress = 2131364429;
    public static int successGroup = 2131364646;
    public static int tvPasswordTitle = 2131364910;
    public static int ivIcon = 2131363979;
    public static int btCta = 2131362002;
    public static int grLinkAndPsw = 2131363581;
    public static int tvPsw = 2131364921;
    public static int tvExpiration = 2131364858;
    public static int btnCopyLink = 2131362024;
    public static int btnCopyPsw = 2131362025;
    public static int btnSendCopyOnEmail = 2131362047;
    public static int btnTogglePswVisibility = 2131362051;
    public static int grUnavailable = 2131363588;
    public static int grPassword = 2131363583;
    public static int tvInfoTitle = 2131364869;
    public static int tvInfoDesc = 2131364868;
}
