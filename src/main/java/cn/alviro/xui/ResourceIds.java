/*
 * Gives the xui library's resource ids fixed names, grouped by resource kind, and each field holds
 * the same value as the R field of the same name. Activities in this library, such as
 * AbstractActivity, WebViewActivity and TintedStatusBarActivity, read ids through these nested
 * classes rather than through R. A resource renamed in its XML must therefore be renamed here as
 * well, or this class stops compiling.
 */
package cn.alviro.xui;

/**
 * Resource ids of the xui library: aliases of the generated R fields.
 */
public final class ResourceIds {

    /**
     * String-array resource ids; url_intercept is the only entry in this group.
     */
    public static final class ArrayRes {
        public static final int url_intercept = R.array.url_intercept;
    }

    /**
     * Color resource ids; xui_line is the only entry in this group.
     */
    public static final class ColorRes {
        public static final int xui_line = R.color.xui_line;
    }

    /**
     * Drawable resource ids; TintedStatusBarActivity passes xui_head_background to the status bar
     * tint manager as the tint drawable.
     */
    public static final class DrawableRes {
        public static final int xui_head_background = R.drawable.xui_head_background;
    }

    /**
     * View ids looked up in inflated layouts. AbstractActivity looks up the five header ids in
     * every content layout and treats each one as optional. WebViewActivity, in contrast, uses
     * view_head and xui_web_view without null checks, so its layout must contain both.
     */
    public static final class IdRes {
        public static final int dialog_loading_view = R.id.dialog_loading_view;
        public static final int img_head_left = R.id.img_head_left;
        public static final int img_head_right = R.id.img_head_right;
        public static final int img_video_cover = R.id.img_video_cover;
        public static final int indicator = R.id.indicator;
        public static final int prb_load = R.id.prb_load;
        public static final int prb_waiting = R.id.prb_waiting;
        public static final int txt_cancel = R.id.txt_cancel;
        public static final int txt_content = R.id.txt_content;
        public static final int txt_empty_notice = R.id.txt_empty_notice;
        public static final int txt_head_right = R.id.txt_head_right;
        public static final int txt_head_title = R.id.txt_head_title;
        public static final int txt_name = R.id.txt_name;
        public static final int txt_ok = R.id.txt_ok;
        public static final int txt_phone_number = R.id.txt_phone_number;
        public static final int txt_tip_content = R.id.txt_tip_content;
        public static final int txt_title = R.id.txt_title;
        public static final int txt_toast_text = R.id.txt_toast_text;
        public static final int view_cover = R.id.view_cover;
        public static final int view_empty = R.id.view_empty;
        public static final int view_head = R.id.view_head;
        public static final int view_video = R.id.view_video;
        public static final int xui_container = R.id.xui_container;
        public static final int xui_list_view = R.id.xui_list_view;
        public static final int xui_pager = R.id.xui_pager;
        public static final int xui_web_view = R.id.xui_web_view;
        public static final int xui_zoomable_view = R.id.xui_zoomable_view;
    }

    /**
     * Layout resource ids; WebViewActivity returns xui_activity_web_view from getContentLayout,
     * and AbstractActivity inflates that layout as the activity's root view.
     */
    public static final class LayoutRes {
        public static final int xui_activity_image_viewer = R.layout.xui_activity_image_viewer;
        public static final int xui_activity_play_video = R.layout.xui_activity_play_video;
        public static final int xui_activity_select_contact = R.layout.xui_activity_select_contact;
        public static final int xui_activity_simple_video_player = R.layout.xui_activity_simple_video_player;
        public static final int xui_activity_web_view = R.layout.xui_activity_web_view;
        public static final int xui_confirm_dialog = R.layout.xui_confirm_dialog;
        public static final int xui_dialog_loading = R.layout.xui_dialog_loading;
        public static final int xui_item_contact_phone_number = R.layout.xui_item_contact_phone_number;
        public static final int xui_progress_dialog = R.layout.xui_progress_dialog;
        public static final int xui_view_toast = R.layout.xui_view_toast;
        public static final int xui_zoomable_image = R.layout.xui_zoomable_image;
    }

    /**
     * String resource ids, for text shown to the user.
     */
    public static final class StringRes {
        public static final int no_contact_data = R.string.no_contact_data;
        public static final int player_net_work_failed = R.string.player_net_work_failed;
        public static final int save_picture = R.string.save_picture;
        public static final int save_picture_path_failed = R.string.save_picture_path_failed;
        public static final int save_picture_path_ok = R.string.save_picture_path_ok;
        public static final int xui_contact = R.string.xui_contact;
        public static final int xui_play_error = R.string.xui_play_error;
    }

    /**
     * Style resource ids, for dialogs and pop-up window animations.
     */
    public static final class StyleRes {
        public static final int MyDialogStyle = R.style.MyDialogStyle;
        public static final int PopWindowAnimStyle = R.style.PopWindowAnimStyle;
        public static final int TransDialogStyle = R.style.TransDialogStyle;
        public static final int transparent_dialog = R.style.transparent_dialog;
    }

    /**
     * Follows the Android styleable convention: the int[] holds the attribute ids passed to
     * obtainStyledAttributes. Each int field is the index of one attribute in that array and in
     * the TypedArray it returns. The array field refers to the same array object as R's, so
     * writing into it also changes R's array.
     */
    public static final class Styleable {
        public static final int[] xui_letter_index_sidebar_style = R.styleable.xui_letter_index_sidebar_style;
        /**
         * Index into xui_letter_index_sidebar_style; read it with a TypedArray getter at this
         * index.
         */
        public static final int xui_letter_index_sidebar_style_font_color = R.styleable.xui_letter_index_sidebar_style_font_color;
        public static final int xui_letter_index_sidebar_style_font_size = R.styleable.xui_letter_index_sidebar_style_font_size;
        public static final int xui_letter_index_sidebar_style_pressed_background_color = R.styleable.xui_letter_index_sidebar_style_pressed_background_color;
        public static final int xui_letter_index_sidebar_style_pressed_font_color = R.styleable.xui_letter_index_sidebar_style_pressed_font_color;
    }
}
