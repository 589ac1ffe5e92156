/*
 * Loads and unloads groups of image textures, one group per screen or popup, each held as a table
 * of rows. A row gives an asset path, then the wrap mode names for the S and T texture axes.
 * loadTextures walks a table in row order, turns each wrap name into a GLES20 wrap constant
 * through getWrap, and hands the path and both constants to TextureLoader. unloadTextures walks
 * the same table and passes only the paths. A group is therefore released by passing the same
 * table, and so the same path strings, that loaded it.
 */
package com.pelvofen.knockdown;

import android.opengl.GLES20;
import android.util.Log;

import com.pelvofen.knockdown.utils.TextureLoader;

/**
 * Holds only static tables and static methods, so callers use it without an instance and share one
 * set of tables.
 */
public class BunchTextureLoader {

    /**
     * Log tag for the per-row debug line written by loadTextures.
     */
    private static String TAG = "BunchTextureLoader";

    /**
     * Shared textures: the back button, a transparent background, and level number images
     * level_num_1 to level_num_70, 72 rows in all. Every row clamps on both axes. Each row must
     * keep three entries in the order path, S wrap, T wrap, because loadTextures reads indexes 0,
     * 1 and 2 without checking the row length; a shorter row throws ArrayIndexOutOfBoundsException
     * partway through a load, after the earlier rows were already passed on.
     */
    public static final String[][] COMMON_TEXTURES_PATH = new String[][]{
            {"img/common/back_button.png", "CLAMP_TO_EDGE", "CLAMP_TO_EDGE"},
            {"img/common/transparent_bg_1x.png", "CLAMP_TO_EDGE", "CLAMP_TO_EDGE"},

            {"img/common/level_num/level_num_1.png", "CLAMP_TO_EDGE", "CLAMP_TO_EDGE"},
            {"img/common/level_num/level_num_2.png", "CLAMP_TO_EDGE", "CLAMP_TO_EDGE"},
            {"img/common/level_num/level_num_3.png", "CLAMP_TO_EDGE", "CLAMP_TO_EDGE"},
            {"img/common/level_num/level_num_4.png", "CLAMP_TO_EDGE", "CLAMP_TO_EDGE"},
            {"img/common/level_num/level_num_5.png", "CLAMP_TO_EDGE", "CLAMP_TO_EDGE"},
            {"img/common/level_num/level_num_6.png", "CLAMP_TO_EDGE", "CLAMP_TO_EDGE"},
            {"img/common/level_num/level_num_7.png", "CLAMP_TO_EDGE", "CLAMP_TO_EDGE"},
            {"img/common/level_num/level_num_8.png", "CLAMP_TO_EDGE", "CLAMP_TO_EDGE"},
            {"img/common/level_num/level_num_9.png", "CLAMP_TO_EDGE", "CLAMP_TO_EDGE"},
            {"img/common/level_num/level_num_10.png", "CLAMP_TO_EDGE", "CLAMP_TO_EDGE"},
            {"img/common/level_num/level_num_11.png", "CLAMP_TO_EDGE", "CLAMP_TO_EDGE"},
            {"img/common/level_num/level_num_12.png", "CLAMP_TO_EDGE", "CLAMP_TO_EDGE"},
            {"img/common/level_num/level_num_13.png", "CLAMP_TO_EDGE", "CLAMP_TO_EDGE"},
            {"img/common/level_num/level_num_14.png", "CLAMP_TO_EDGE", "CLAMP_TO_EDGE"},
            {"img/common/level_num/level_num_15.png", "CLAMP_TO_EDGE", "CLAMP_TO_EDGE"},
            {"img/common/level_num/level_num_16.png", "CLAMP_TO_EDGE", "CLAMP_TO_EDGE"},
            {"img/common/level_num/level_num_17.png", "CLAMP_TO_EDGE", "CLAMP_TO_EDGE"},
            {"img/common/level_num/level_num_18.png", "CLAMP_TO_EDGE", "CLAMP_TO_EDGE"},
            {"img/common/level_num/level_num_19.png", "CLAMP_TO_EDGE", "CLAMP_TO_EDGE"},
            {"img/common/level_num/level_num_20.png", "CLAMP_TO_EDGE", "CLAMP_TO_EDGE"},
            {"img/common/level_num/level_num_21.png", "CLAMP_TO_EDGE", "CLAMP_TO_EDGE"},
            {"img/common/level_num/level_num_22.png", "CLAMP_TO_EDGE", "CLAMP_TO_EDGE"},
            {"img/common/level_num/level_num_23.png", "CLAMP_TO_EDGE", "CLAMP_TO_EDGE"},
            {"img/common/level_num/level_num_24.png", "CLAMP_TO_EDGE", "CLAMP_TO_EDGE"},
            {"img/common/level_num/level_num_25.png", "CLAMP_TO_EDGE", "CLAMP_TO_EDGE"},
            {"img/common/level_num/level_num_26.png", "CLAMP_TO_EDGE", "CLAMP_TO_EDGE"},
            {"img/common/level_num/level_num_27.png", "CLAMP_TO_EDGE", "CLAMP_TO_EDGE"},
            {"img/common/level_num/level_num_28.png", "CLAMP_TO_EDGE", "CLAMP_TO_EDGE"},
            {"img/common/level_num/level_num_29.png", "CLAMP_TO_EDGE", "CLAMP_TO_EDGE"},
            {"img/common/level_num/level_num_30.png", "CLAMP_TO_EDGE", "CLAMP_TO_EDGE"},
            {"img/common/level_num/level_num_31.png", "CLAMP_TO_EDGE", "CLAMP_TO_EDGE"},
            {"img/common/level_num/level_num_32.png", "CLAMP_TO_EDGE", "CLAMP_TO_EDGE"},
            {"img/common/level_num/level_num_33.png", "CLAMP_TO_EDGE", "CLAMP_TO_EDGE"},
            {"img/common/level_num/level_num_34.png", "CLAMP_TO_EDGE", "CLAMP_TO_EDGE"},
            {"img/common/level_num/level_num_35.png", "CLAMP_TO_EDGE", "CLAMP_TO_EDGE"},
            {"img/common/level_num/level_num_36.png", "CLAMP_TO_EDGE", "CLAMP_TO_EDGE"},
            {"img/common/level_num/level_num_37.png", "CLAMP_TO_EDGE", "CLAMP_TO_EDGE"},
            {"img/common/level_num/level_num_38.png", "CLAMP_TO_EDGE", "CLAMP_TO_EDGE"},
            {"img/common/level_num/level_num_39.png", "CLAMP_TO_EDGE", "CLAMP_TO_EDGE"},
            {"img/common/level_num/level_num_40.png", "CLAMP_TO_EDGE", "CLAMP_TO_EDGE"},
            {"img/common/level_num/level_num_41.png", "CLAMP_TO_EDGE", "CLAMP_TO_EDGE"},
            {"img/common/level_num/level_num_42.png", "CLAMP_TO_EDGE", "CLAMP_TO_EDGE"},
            {"img/common/level_num/level_num_43.png", "CLAMP_TO_EDGE", "CLAMP_TO_EDGE"},
            {"img/common/level_num/level_num_44.png", "CLAMP_TO_EDGE", "CLAMP_TO_EDGE"},
            {"img/common/level_num/level_num_45.png", "CLAMP_TO_EDGE", "CLAMP_TO_EDGE"},
            {"img/common/level_num/level_num_46.png", "CLAMP_TO_EDGE", "CLAMP_TO_EDGE"},
            {"img/common/level_num/level_num_47.png", "CLAMP_TO_EDGE", "CLAMP_TO_EDGE"},
            {"img/common/level_num/level_num_48.png", "CLAMP_TO_EDGE", "CLAMP_TO_EDGE"},
            {"img/common/level_num/level_num_49.png", "CLAMP_TO_EDGE", "CLAMP_TO_EDGE"},
            {"img/common/level_num/level_num_50.png", "CLAMP_TO_EDGE", "CLAMP_TO_EDGE"},
            {"img/common/level_num/level_num_51.png", "CLAMP_TO_EDGE", "CLAMP_TO_EDGE"},
            {"img/common/level_num/level_num_52.png", "CLAMP_TO_EDGE", "CLAMP_TO_EDGE"},
            {"img/common/level_num/level_num_53.png", "CLAMP_TO_EDGE", "CLAMP_TO_EDGE"},
            {"img/common/level_num/level_num_54.png", "CLAMP_TO_EDGE", "CLAMP_TO_EDGE"},
            {"img/common/level_num/level_num_55.png", "CLAMP_TO_EDGE", "CLAMP_TO_EDGE"},
            {"img/common/level_num/level_num_56.png", "CLAMP_TO_EDGE", "CLAMP_TO_EDGE"},
            {"img/common/level_num/level_num_57.png", "CLAMP_TO_EDGE", "CLAMP_TO_EDGE"},
            {"img/common/level_num/level_num_58.png", "CLAMP_TO_EDGE", "CLAMP_TO_EDGE"},
            {"img/common/level_num/level_num_59.png", "CLAMP_TO_EDGE", "CLAMP_TO_EDGE"},
            {"img/common/level_num/level_num_60.png", "CLAMP_TO_EDGE", "CLAMP_TO_EDGE"},
            {"img/common/level_num/level_num_61.png", "CLAMP_TO_EDGE", "CLAMP_TO_EDGE"},
            {"img/common/level_num/level_num_62.png", "CLAMP_TO_EDGE", "CLAMP_TO_EDGE"},
            {"img/common/level_num/level_num_63.png", "CLAMP_TO_EDGE", "CLAMP_TO_EDGE"},
            {"img/common/level_num/level_num_64.png", "CLAMP_TO_EDGE", "CLAMP_TO_EDGE"},
            {"img/common/level_num/level_num_65.png", "CLAMP_TO_EDGE", "CLAMP_TO_EDGE"},
            {"img/common/level_num/level_num_66.png", "CLAMP_TO_EDGE", "CLAMP_TO_EDGE"},
            {"img/common/level_num/level_num_67.png", "CLAMP_TO_EDGE", "CLAMP_TO_EDGE"},
            {"img/common/level_num/level_num_68.png", "CLAMP_TO_EDGE", "CLAMP_TO_EDGE"},
            {"img/common/level_num/level_num_69.png", "CLAMP_TO_EDGE", "CLAMP_TO_EDGE"},
            {"img/common/level_num/level_num_70.png", "CLAMP_TO_EDGE", "CLAMP_TO_EDGE"},
    };

    /**
     * Start screen group: background, menu and a button image, all clamped on both axes.
     */
    public static final String[][] START_SCREEN_TEXTURES_PATH = new String[][]{
            {"img/start_screen/start_screen_bg_1x.png", "CLAMP_TO_EDGE", "CLAMP_TO_EDGE"},
            {"img/start_screen/start_screen_menu_big_1x.png", "CLAMP_TO_EDGE", "CLAMP_TO_EDGE"},
            {"img/start_screen/more_games_button.png", "CLAMP_TO_EDGE", "CLAMP_TO_EDGE"},
    };

    /**
     * Credit screen group; same three-entry row layout as the other tables, clamped on both axes.
     */
    public static final String[][] CREDIT_SCREEN_TEXTURES_PATH = new String[][]{
            {"img/credit_screen/credit_screen_bg_1x.png", "CLAMP_TO_EDGE", "CLAMP_TO_EDGE"},
            {"img/credit_screen/credit_logo.png", "CLAMP_TO_EDGE", "CLAMP_TO_EDGE"},
            {"img/credit_screen/credit_name_1.png", "CLAMP_TO_EDGE", "CLAMP_TO_EDGE"},
    };
    /**
     * Level selection group: screen background, thumbnail background, lock and the on and off star
     * images.
     */
    public static final String[][] LEVEL_SCREEN_TEXTURES_PATH = new String[][]{
            {"img/level_screen/level_screen_bg_1x.png", "CLAMP_TO_EDGE", "CLAMP_TO_EDGE"},
            {"img/level_screen/level_thumb_bg_1x.png", "CLAMP_TO_EDGE", "CLAMP_TO_EDGE"},
            {"img/level_screen/level_thumb_lock_1x.png", "CLAMP_TO_EDGE", "CLAMP_TO_EDGE"},
            {"img/level_screen/level_thumb_on_star_1x.png", "CLAMP_TO_EDGE", "CLAMP_TO_EDGE"},
            {"img/level_screen/level_thumb_off_star_1x.png", "CLAMP_TO_EDGE", "CLAMP_TO_EDGE"},
    };
    /**
     * Play screen group and the largest table here. Every row clamps on both axes except
     * play_bg_repeater and play_ground. Those two name REPEAT for S and CLAMP_TO_EDGE for T, so
     * the image tiles along S when texture coordinates run past the range 0 to 1 and stays clamped
     * along T.
     */
    public static final String[][] PLAY_SCREEN_TEXTURES_PATH = new String[][]{
            {"img/play_screen/ball.png", "CLAMP_TO_EDGE", "CLAMP_TO_EDGE"},
            {"img/play_screen/ball_in_hand.png", "CLAMP_TO_EDGE", "CLAMP_TO_EDGE"},
            {"img/play_screen/pause_button.png", "CLAMP_TO_EDGE", "CLAMP_TO_EDGE"},
            {"img/play_screen/ball_in_hand_back_left.png", "CLAMP_TO_EDGE", "CLAMP_TO_EDGE"},
            {"img/play_screen/ball_in_hand_back_middle.png", "CLAMP_TO_EDGE", "CLAMP_TO_EDGE"},
            {"img/play_screen/ball_in_hand_back_right.png", "CLAMP_TO_EDGE", "CLAMP_TO_EDGE"},

            {"img/play_screen/box_blue_1.png", "CLAMP_TO_EDGE", "CLAMP_TO_EDGE"},
            {"img/play_screen/box_blue_2.png", "CLAMP_TO_EDGE", "CLAMP_TO_EDGE"},
            {"img/play_screen/box_blue_3.png", "CLAMP_TO_EDGE", "CLAMP_TO_EDGE"},
            {"img/play_screen/box_green_1.png", "CLAMP_TO_EDGE", "CLAMP_TO_EDGE"},
            {"img/play_screen/box_green_2.png", "CLAMP_TO_EDGE", "CLAMP_TO_EDGE"},
            {"img/play_screen/box_green_3.png", "CLAMP_TO_EDGE", "CLAMP_TO_EDGE"},
            {"img/play_screen/box_orange_1.png", "CLAMP_TO_EDGE", "CLAMP_TO_EDGE"},
            {"img/play_screen/box_orange_2.png", "CLAMP_TO_EDGE", "CLAMP_TO_EDGE"},
            {"img/play_screen/box_orange_3.png", "CLAMP_TO_EDGE", "CLAMP_TO_EDGE"},

            {"img/play_screen/slingshot_front.png", "CLAMP_TO_EDGE", "CLAMP_TO_EDGE"},
            {"img/play_screen/slingshot_back.png", "CLAMP_TO_EDGE", "CLAMP_TO_EDGE"},
            {"img/play_screen/seat.png", "CLAMP_TO_EDGE", "CLAMP_TO_EDGE"},
            {"img/play_screen/belt.png", "CLAMP_TO_EDGE", "CLAMP_TO_EDGE"},
            {"img/play_screen/trajectory_dot.png", "CLAMP_TO_EDGE", "CLAMP_TO_EDGE"},

            {"img/play_screen/platform_xsmall.png", "CLAMP_TO_EDGE", "CLAMP_TO_EDGE"},
            {"img/play_screen/platform_small.png", "CLAMP_TO_EDGE", "CLAMP_TO_EDGE"},
            {"img/play_screen/platform_medium.png", "CLAMP_TO_EDGE", "CLAMP_TO_EDGE"},
            {"img/play_screen/platform_large.png", "CLAMP_TO_EDGE", "CLAMP_TO_EDGE"},
            {"img/play_screen/platform_xlarge.png", "CLAMP_TO_EDGE", "CLAMP_TO_EDGE"},
            {"img/play_screen/platform_xxlarge.png", "CLAMP_TO_EDGE", "CLAMP_TO_EDGE"},
            {"img/play_screen/platform_xxxlarge.png", "CLAMP_TO_EDGE", "CLAMP_TO_EDGE"},

            {"img/play_screen/trunk_small.png", "CLAMP_TO_EDGE", "CLAMP_TO_EDGE"},
            {"img/play_screen/trunk_medium.png", "CLAMP_TO_EDGE", "CLAMP_TO_EDGE"},
            {"img/play_screen/trunk_large.png", "CLAMP_TO_EDGE", "CLAMP_TO_EDGE"},
            {"img/play_screen/trunk_xlarge.png", "CLAMP_TO_EDGE", "CLAMP_TO_EDGE"},
            {"img/play_screen/trunk_xxlarge.png", "CLAMP_TO_EDGE", "CLAMP_TO_EDGE"},

            {"img/play_screen/trunk_small_left_branch.png", "CLAMP_TO_EDGE", "CLAMP_TO_EDGE"},
            {"img/play_screen/trunk_medium_left_branch.png", "CLAMP_TO_EDGE", "CLAMP_TO_EDGE"},
            {"img/play_screen/trunk_large_left_branch.png", "CLAMP_TO_EDGE", "CLAMP_TO_EDGE"},
            {"img/play_screen/trunk_xlarge_left_branch.png", "CLAMP_TO_EDGE", "CLAMP_TO_EDGE"},
            {"img/play_screen/trunk_xxlarge_left_branch.png", "CLAMP_TO_EDGE", "CLAMP_TO_EDGE"},

            {"img/play_screen/trunk_without_branch.png", "CLAMP_TO_EDGE", "CLAMP_TO_EDGE"},

            {"img/play_screen/play_bg_repeater.png", "REPEAT", "CLAMP_TO_EDGE"},
            {"img/play_screen/play_ground.png", "REPEAT", "CLAMP_TO_EDGE"},

            {"img/play_screen/wood_small.png", "CLAMP_TO_EDGE", "CLAMP_TO_EDGE"},
            {"img/play_screen/wood_medium.png", "CLAMP_TO_EDGE", "CLAMP_TO_EDGE"},
            {"img/play_screen/wood_large.png", "CLAMP_TO_EDGE", "CLAMP_TO_EDGE"},
            {"img/play_screen/wood_xlarge.png", "CLAMP_TO_EDGE", "CLAMP_TO_EDGE"},
            {"img/play_screen/wood_xxlarge.png", "CLAMP_TO_EDGE", "CLAMP_TO_EDGE"},
    };
    /**
     * Quit popup group with a single row. A one-row table works the same way, since both loops
     * simply run once.
     */
    public static final String[][] QUIT_POPUP_TEXTURES_PATH = new String[][]{
            {"img/quit_popup/quit_popup_bg_1x.png", "CLAMP_TO_EDGE", "CLAMP_TO_EDGE"},

    };
    /**
     * Settings popup group: background plus the on and off state images.
     */
    public static final String[][] SETTINGS_POPUP_TEXTURES_PATH = new String[][]{
            {"img/settings_popup/settings_popup_bg.png", "CLAMP_TO_EDGE", "CLAMP_TO_EDGE"},
            {"img/settings_popup/settings_on.png", "CLAMP_TO_EDGE", "CLAMP_TO_EDGE"},
            {"img/settings_popup/settings_off.png", "CLAMP_TO_EDGE", "CLAMP_TO_EDGE"},
    };
    /**
     * Help popup group: background and one sprite image, clamped on both axes.
     */
    public static final String[][] HELP_POPUP_TEXTURES_PATH = new String[][]{
            {"img/help_popup/help_popup_bg.png", "CLAMP_TO_EDGE", "CLAMP_TO_EDGE"},
            {"img/help_popup/help_popup_sprite.png", "CLAMP_TO_EDGE", "CLAMP_TO_EDGE"},
    };
    /**
     * Level transition popup group: paused, completed and failed backgrounds, on and off stars,
     * and five button images. None of the tables in this class names MIRRORED_REPEAT, so that
     * branch of getWrap is reached only if a caller passes a table of its own.
     */
    public static final String[][] LEVEL_TRANSITION_POPUP_TEXTURES_PATH = new String[][]{
            {"img/level_transition_popup/level_paused_popup_bg.png", "CLAMP_TO_EDGE", "CLAMP_TO_EDGE"},
            {"img/level_transition_popup/level_completed_popup_bg.png", "CLAMP_TO_EDGE", "CLAMP_TO_EDGE"},
            {"img/level_transition_popup/level_failed_popup_bg.png", "CLAMP_TO_EDGE", "CLAMP_TO_EDGE"},

            {"img/level_transition_popup/star_on.png", "CLAMP_TO_EDGE", "CLAMP_TO_EDGE"},
            {"img/level_transition_popup/star_off.png", "CLAMP_TO_EDGE", "CLAMP_TO_EDGE"},

            {"img/level_transition_popup/level_button.png", "CLAMP_TO_EDGE", "CLAMP_TO_EDGE"},
            {"img/level_transition_popup/play_button.png", "CLAMP_TO_EDGE", "CLAMP_TO_EDGE"},
            {"img/level_transition_popup/next_button.png", "CLAMP_TO_EDGE", "CLAMP_TO_EDGE"},
            {"img/level_transition_popup/restart_button.png", "CLAMP_TO_EDGE", "CLAMP_TO_EDGE"},
            {"img/level_transition_popup/help_button.png", "CLAMP_TO_EDGE", "CLAMP_TO_EDGE"},
    };


    /**
     * Passes each row to TextureLoader.loadTextureFromAsset in table order. A null table throws
     * NullPointerException at length, and an empty table loads nothing. A null row or a null wrap
     * entry throws when it is reached, after the earlier rows have already been handed over.
     */
    public static void loadTextures(String[][] bunchTexturesPath) {
        for (int i = 0; i < bunchTexturesPath.length; i++) {
            // Turns the column 1 name into the S wrap constant. For example "REPEAT" becomes
            // GLES20.GL_REPEAT, and "CLAMP_TO_EDGE" falls to the default case and becomes
            // GL_CLAMP_TO_EDGE.
            int textureWrapS = getWrap(bunchTexturesPath[i][1]);
            // Column 2 gives the T wrap in the same way; the S and T values are resolved
            // separately, so a row may mix modes as the play screen rows do.
            int textureWrapT = getWrap(bunchTexturesPath[i][2]);
            // Logs the path before the load call, so the last line logged names the row that was
            // being handled if that call fails.
            Log.d(TAG, "loading " + bunchTexturesPath[i][0]);
            // Only the path and the two resolved constants cross into TextureLoader; the wrap name
            // strings stay inside this class.
            TextureLoader.loadTextureFromAsset(bunchTexturesPath[i][0], textureWrapS, textureWrapT);
        }
    }

    /**
     * Releases a group by passing each row's path, in table order, to
     * TextureLoader.unloadAssetTexture. The wrap columns are ignored here, so any table whose
     * paths match the loaded ones releases the same textures. A null table throws
     * NullPointerException and an empty table does nothing.
     */
    public static void unloadTextures(String[][] bunchTexturesPath) {
        for (int i = 0; i < bunchTexturesPath.length; i++) {
            // Uses column 0 only, which must be the same path string that was used at load time.
            TextureLoader.unloadAssetTexture(bunchTexturesPath[i][0]);
        }
    }

    /**
     * Maps a wrap mode name to its GLES20 constant. Any name it does not know, including a
     * misspelling or a change of case such as "repeat", yields GL_CLAMP_TO_EDGE rather than an
     * error, so a typo in a table silently gives clamping.
     */
    private static int getWrap(String wrapType) {
        int wrap;
        // A switch on a String compares the name with equals, and a null wrapType throws
        // NullPointerException here instead of falling to the default case.
        switch (wrapType) {
            // Tiles the texture along this axis; the two play screen rows use it for S.
            case "REPEAT":
                wrap = GLES20.GL_REPEAT;
                break;
            // Tiles with every other copy mirrored; none of the tables in this class reach this
            // case.
            case "MIRRORED_REPEAT":
                wrap = GLES20.GL_MIRRORED_REPEAT;
                break;
            // Covers "CLAMP_TO_EDGE", the value used in most rows, together with every name not
            // listed above.
            default:
                wrap = GLES20.GL_CLAMP_TO_EDGE;
                break;
        }
        // Always returns one of the three GLES20 wrap constants, because every path through the
        // switch sets wrap before it breaks.
        return wrap;
    }

}
