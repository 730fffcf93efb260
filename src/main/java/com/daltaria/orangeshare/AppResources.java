/*
 * Gives the code of this package named int constants that equal resource ids of the R class of the
 * same package, grouped in nested classes by kind. Each field copies one R field, so it holds the
 * same id; renaming or removing a resource breaks the compile here, and its alias must change with
 * it. The classes with the App prefix and the lower-case ones (color, drawable, id, layout,
 * string) are separate groups, and one resource may appear in both, as ic_launcher_p does.
 */
package com.daltaria.orangeshare;

/**
 * Resource ids of the shared code: aliases of the generated R fields.
 */
public final class AppResources {

    /**
     * The value is the id of a dimen resource, not a size; it must go through Resources to become
     * a size in pixels.
     */
    public static final class AppDimen {
        public static final int y98 = R.dimen.y98;
    }

    /**
     * Mixes ids from R.mipmap (banners, launcher icons, default heads and the sy_icon pair) with
     * ids from R.drawable (the fillet shapes), so a resource moved between those folders must be
     * changed here too.
     */
    public static final class AppDrawable {
        public static final int banner1 = R.mipmap.banner1;
        public static final int banner2 = R.mipmap.banner2;
        public static final int banner3 = R.mipmap.banner3;
        public static final int fillet_camera_location = R.drawable.fillet_camera_location;
        public static final int fillet_send_button_normal = R.drawable.fillet_send_button_normal;
        public static final int ic_launcher_p = R.mipmap.ic_launcher_p;
        public static final int ic_launcher_t = R.mipmap.ic_launcher_t;
        public static final int icon_head_default = R.mipmap.icon_head_default;
        public static final int icon_head_default_r = R.mipmap.icon_head_default_r;
        /**
         * sy_icon_dz_nor and sy_icon_dz_sel are two separate ids; nothing here links them, so the
         * caller picks which one to show.
         */
        public static final int sy_icon_dz_nor = R.mipmap.sy_icon_dz_nor;
        public static final int sy_icon_dz_sel = R.mipmap.sy_icon_dz_sel;
    }

    /**
     * View ids from R.id; findViewById finds a view only in a layout that declares that id and
     * returns null otherwise.
     */
    public static final class AppId {
        public static final int btn_comment_commit = R.id.btn_comment_commit;
        public static final int cbx_barrage = R.id.cbx_barrage;
        public static final int edt_comment_input = R.id.edt_comment_input;
        public static final int img_creator_head_icon = R.id.img_creator_head_icon;
        public static final int img_delete = R.id.img_delete;
        public static final int img_head_icon = R.id.img_head_icon;
        public static final int img_like_icon = R.id.img_like_icon;
        public static final int img_picture = R.id.img_picture;
        public static final int img_teacher_icon = R.id.img_teacher_icon;
        public static final int img_video_cover = R.id.img_video_cover;
        public static final int ly_like_container = R.id.ly_like_container;
        public static final int rcv_comments = R.id.rcv_comments;
        public static final int rcv_picture = R.id.rcv_picture;
        public static final int txt_comment = R.id.txt_comment;
        public static final int txt_comment_number = R.id.txt_comment_number;
        public static final int txt_creator_description = R.id.txt_creator_description;
        public static final int txt_creator_name = R.id.txt_creator_name;
        public static final int txt_like_number = R.id.txt_like_number;
        public static final int txt_like_user = R.id.txt_like_user;
        public static final int txt_publish_time = R.id.txt_publish_time;
        public static final int txt_status_content = R.id.txt_status_content;
        /**
         * Three names here keep mixed case (view_commentMenu, view_likeMenu, view_shareMenu),
         * because each alias reads the R field of exactly that name.
         */
        public static final int view_commentMenu = R.id.view_commentMenu;
        public static final int view_likeMenu = R.id.view_likeMenu;
        public static final int view_like_comment_container = R.id.view_like_comment_container;
        public static final int view_shareMenu = R.id.view_shareMenu;
        public static final int view_video_cover = R.id.view_video_cover;
    }

    /**
     * Layout ids, to be passed to a LayoutInflater or setContentView to build the views.
     */
    public static final class AppLayout {
        public static final int fragment_update = R.layout.fragment_update;
        public static final int item_status_comment = R.layout.item_status_comment;
        public static final int item_status_holder = R.layout.item_status_holder;
        public static final int item_status_picture = R.layout.item_status_picture;
        public static final int popupwindow_camera_live_land_input = R.layout.popupwindow_camera_live_land_input;
    }

    /**
     * String resource ids; Context.getString or Resources.getString turns each one into the text
     * for the device's language.
     */
    public static final class AppString {
        public static final int account_invalid_password = R.string.account_invalid_password;
        public static final int account_no_exist = R.string.account_no_exist;
        public static final int apis_user_validation_invalidCodeUid = R.string.apis_user_validation_invalidCodeUid;
        public static final int attendance = R.string.attendance;
        public static final int comma = R.string.comma;
        public static final int connect_server_failed = R.string.connect_server_failed;
        public static final int delete = R.string.delete;
        public static final int delete_status_confirm = R.string.delete_status_confirm;
        public static final int download_failed = R.string.download_failed;
        public static final int download_no_wifi_notice = R.string.download_no_wifi_notice;
        public static final int downloading = R.string.downloading;
        public static final int home_title_default = R.string.home_title_default;
        public static final int io_exception = R.string.io_exception;
        public static final int kicked_of_by_other_devices = R.string.kicked_of_by_other_devices;
        public static final int maximum_number_of_identifying_code_sent = R.string.maximum_number_of_identifying_code_sent;
        public static final int notice = R.string.notice;
        public static final int parent_already_existed = R.string.parent_already_existed;
        public static final int reminder = R.string.reminder;
        public static final int reply = R.string.reply;
        public static final int server_error = R.string.server_error;
        public static final int server_not_found = R.string.server_not_found;
        public static final int status_not_exist = R.string.status_not_exist;
        public static final int submit_param_error = R.string.submit_param_error;
        public static final int teacher_already_existed = R.string.teacher_already_existed;
        public static final int teacher_no_school = R.string.teacher_no_school;
        public static final int time_deviation_exceeded_allowable_value = R.string.time_deviation_exceeded_allowable_value;
        public static final int unknown_error = R.string.unknown_error;
        public static final int url_format_error = R.string.url_format_error;
        public static final int user_inactive = R.string.user_inactive;
    }

    /**
     * A lower-case group named like the R nested class; a colour id must be read through Resources
     * to get an ARGB value.
     */
    public static final class color {
        public static final int color_f0 = R.color.color_f0;
        public static final int xui_white = R.color.xui_white;
    }

    /**
     * ic_launcher_p here copies R.mipmap.ic_launcher_p, the same field that
     * AppDrawable.ic_launcher_p copies, so both hold one id even though this class is named
     * drawable.
     */
    public static final class drawable {
        public static final int arrow_down = R.drawable.arrow_down;
        public static final int arrow_up = R.drawable.arrow_up;
        public static final int ic_launcher_p = R.mipmap.ic_launcher_p;
    }

    /**
     * A second group of view ids beside AppId; the two share no name, and each id matches only in
     * a layout that declares it.
     */
    public static final class id {
        public static final int img_arrow = R.id.img_arrow;
        public static final int lsv_menu = R.id.lsv_menu;
        public static final int lv_help = R.id.lv_help;
        public static final int txt_content = R.id.txt_content;
        public static final int txt_title = R.id.txt_title;
    }

    /**
     * Five layout ids, kept apart from AppLayout.
     */
    public static final class layout {
        public static final int activity_help = R.layout.activity_help;
        public static final int activity_help_second_menu = R.layout.activity_help_second_menu;
        public static final int item_help = R.layout.item_help;
        public static final int item_help_item = R.layout.item_help_item;
        public static final int item_help_menu_second = R.layout.item_help_menu_second;
    }

    /**
     * A single string alias, kept apart from AppString.
     */
    public static final class string {
        public static final int help = R.string.help;
    }
}
