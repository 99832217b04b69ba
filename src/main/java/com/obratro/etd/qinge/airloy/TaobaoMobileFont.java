/*
 * Supplies an icon font to the Iconics library through the ITypeface contract. The Icon enum maps
 * each icon name to one character in the font. getCharacters, getIcons and getIconCount all derive
 * their data from that enum, and getTypeface loads the font file from the app assets. Both the
 * character map and the loaded Typeface are cached in static fields, so every instance shares one
 * copy of each. Icons resolve back to a font through Icon.getTypeface, which lazily creates a
 * single instance of this class.
 */
package com.obratro.etd.qinge.airloy;

import android.content.Context;
import android.graphics.Typeface;

import com.mikepenz.iconics.typeface.IIcon;
import com.mikepenz.iconics.typeface.ITypeface;

import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedList;

public class TaobaoMobileFont implements ITypeface {
    /**
     * getTypeface reads this file from the fonts folder of the assets.
     */
    private static final String TTF_FILE = "taobao_mobile.ttf";

    /**
     * Built on first use by getCharacters and then shared by all instances.
     */
    private static HashMap<String, Character> mChars;

    /**
     * Holds the first Typeface that loads successfully. It stays null after a failed load.
     */
    private static Typeface typeface = null;

    @Override
    public IIcon getIcon(String key) {
        // Enum.valueOf needs the exact constant name, such as "tbm_check", so an unknown name
        // raises IllegalArgumentException and a null key raises NullPointerException.
        return Icon.valueOf(key);
    }

    @Override
    public HashMap<String, Character> getCharacters() {
        // The map is built into a local first and assigned only when complete, so the field never
        // points to a half-filled map.
        if (mChars == null) {
            HashMap<String, Character> aChars = new HashMap<String, Character>();
            for (Icon v : Icon.values()) {
                // Enum names are unique, so each constant adds exactly one entry and none
                // overwrites another.
                aChars.put(v.name(), v.character);
            }
            mChars = aChars;
        }
        return mChars;
    }

    @Override
    public String getMappingPrefix() {
        // Every constant name in Icon starts with this prefix followed by an underscore, as in
        // tbm_search.
        return "tbm";
    }

    @Override
    public String getFontName() {
        return "Taobao Mobile Icon Font";
    }

    @Override
    public String getVersion() {
        return "1.0";
    }

    @Override
    public int getIconCount() {
        // This equals the number of Icon constants, 226, because each one adds a distinct key. It
        // also forces the character map to be built if it does not exist yet.
        return getCharacters().size();
    }

    @Override
    public Collection<String> getIcons() {
        // A new list is built on every call, in declaration order from tbm_appreciate to tbm_safe,
        // so callers can change it without touching the enum.
        Collection<String> icons = new LinkedList<String>();
        for (Icon value : Icon.values()) {
            icons.add(value.name());
        }
        return icons;
    }

    /**
     * The author, URL, description, license and license URL getters return fixed strings and do no
     * work.
     */
    @Override
    public String getAuthor() {
        return "林舒";
    }

    @Override
    public String getUrl() {
        return "http://www.iconfont.cn/repositories/616";
    }

    @Override
    public String getDescription() {
        return "手机淘宝图标库";
    }

    @Override
    public String getLicense() {
        return "Attribution 4.0 International";
    }

    @Override
    public String getLicenseUrl() {
        return "http://creativecommons.org/licenses/by/4.0/";
    }

    @Override
    public Typeface getTypeface(Context context) {
        // The cache is checked first, so the asset is read only until one load succeeds.
        if (typeface == null) {
            try {
                typeface = Typeface.createFromAsset(context.getAssets(), "fonts/" + TTF_FILE);
            } catch (Exception e) {
                // Any failure to read or parse the asset returns null without caching, so the next
                // call tries again.
                return null;
            }
        }
        return typeface;
    }

    /**
     * Each constant pairs a name with the character the font draws for it. The names must keep the
     * prefix returned by getMappingPrefix.
     */
    public enum Icon implements IIcon {
        tbm_appreciate('\ue600'),
        tbm_check('\ue601'),
        tbm_close('\ue602'),
        tbm_edit('\ue603'),
        tbm_emoji('\ue604'),
        tbm_favorfill('\ue605'),
        tbm_favor('\ue606'),
        tbm_loading('\ue607'),
        tbm_locationfill('\ue608'),
        tbm_location('\ue609'),
        tbm_phone('\ue60a'),
        tbm_roundcheckfill('\ue60b'),
        tbm_roundcheck('\ue60c'),
        tbm_roundclosefill('\ue60d'),
        tbm_roundclose('\ue60e'),
        tbm_roundrightfill('\ue60f'),
        tbm_roundright('\ue610'),
        tbm_search('\ue611'),
        tbm_taxi('\ue612'),
        tbm_timefill('\ue613'),
        tbm_time('\ue614'),
        tbm_unfold('\ue615'),
        tbm_warnfill('\ue616'),
        tbm_warn('\ue617'),
        tbm_camerafill('\ue618'),
        tbm_camera('\ue619'),
        tbm_commentfill('\ue61a'),
        tbm_comment('\ue61b'),
        tbm_likefill('\ue61c'),
        tbm_like('\ue61d'),
        tbm_notificationfill('\ue61e'),
        tbm_notification('\ue61f'),
        tbm_order('\ue620'),
        tbm_samefill('\ue621'),
        tbm_same('\ue622'),
        tbm_deliver('\ue623'),
        tbm_evaluate('\ue624'),
        tbm_pay('\ue625'),
        tbm_send('\ue626'),
        tbm_shop('\ue627'),
        tbm_ticket('\ue628'),
        tbm_wang('\ue629'),
        tbm_back('\ue62a'),
        tbm_cascades('\ue62b'),
        tbm_discover('\ue62c'),
        tbm_list('\ue62d'),
        tbm_more('\ue62e'),
        tbm_myfill('\ue62f'),
        tbm_my('\ue630'),
        tbm_scan('\ue631'),
        tbm_settings('\ue632'),
        tbm_questionfill('\ue633'),
        tbm_question('\ue634'),
        tbm_shopfill('\ue635'),
        tbm_form('\ue636'),
        tbm_wangfill('\ue637'),
        tbm_pic('\ue638'),
        tbm_filter('\ue639'),
        tbm_footprint('\ue63a'),
        tbm_top('\ue63b'),
        tbm_pulldown('\ue63c'),
        tbm_pullup('\ue63d'),
        tbm_right('\ue63e'),
        tbm_refresh('\ue63f'),
        tbm_moreandroid('\ue640'),
        tbm_deletefill('\ue641'),
        tbm_refund('\ue642'),
        tbm_cart('\ue643'),
        tbm_qrcode('\ue644'),
        tbm_remind('\ue645'),
        tbm_delete('\ue646'),
        tbm_profile('\ue647'),
        tbm_home('\ue648'),
        tbm_cartfill('\ue649'),
        tbm_discoverfill('\ue64a'),
        tbm_homefill('\ue64b'),
        tbm_message('\ue64c'),
        tbm_addressbook('\ue64d'),
        tbm_link('\ue64e'),
        tbm_lock('\ue64f'),
        tbm_unlock('\ue650'),
        tbm_vip('\ue651'),
        tbm_weibo('\ue652'),
        tbm_activity('\ue653'),
        tbm_big('\ue654'),
        tbm_friendaddfill('\ue655'),
        tbm_friendadd('\ue656'),
        tbm_friendfamous('\ue657'),
        tbm_friend('\ue658'),
        tbm_goods('\ue659'),
        tbm_selection('\ue65a'),
        tbm_tmall('\ue65b'),
        tbm_explore('\ue65c'),
        tbm_present('\ue65d'),
        tbm_squarecheckfill('\ue65e'),
        tbm_square('\ue65f'),
        tbm_squarecheck('\ue660'),
        tbm_round('\ue661'),
        tbm_roundaddfill('\ue662'),
        tbm_roundadd('\ue663'),
        tbm_add('\ue664'),
        tbm_notificationforbidfill('\ue665'),
        tbm_explorefill('\ue666'),
        tbm_fold('\ue667'),
        tbm_game('\ue668'),
        tbm_redpacket('\ue669'),
        tbm_selectionfill('\ue66a'),
        tbm_similar('\ue66b'),
        tbm_appreciatefill('\ue66c'),
        tbm_infofill('\ue66d'),
        tbm_info('\ue66e'),
        tbm_tao('\ue66f'),
        tbm_mobiletao('\ue670'),
        tbm_forwardfill('\ue671'),
        tbm_forward('\ue672'),
        tbm_rechargefill('\ue673'),
        tbm_recharge('\ue674'),
        tbm_vipcard('\ue675'),
        tbm_voice('\ue676'),
        tbm_voicefill('\ue677'),
        tbm_friendfavor('\ue678'),
        tbm_wifi('\ue679'),
        tbm_share('\ue67a'),
        tbm_wefill('\ue67b'),
        tbm_we('\ue67c'),
        tbm_lightauto('\ue67d'),
        tbm_lightforbid('\ue67e'),
        tbm_lightfill('\ue67f'),
        tbm_camerarotate('\ue680'),
        tbm_light('\ue681'),
        tbm_barcode('\ue682'),
        tbm_flashlightclose('\ue683'),
        tbm_flashlightopen('\ue684'),
        tbm_searchlist('\ue685'),
        tbm_service('\ue686'),
        tbm_sort('\ue687'),
        tbm_1212('\ue688'),
        tbm_down('\ue689'),
        tbm_mobile('\ue68a'),
        tbm_mobilefill('\ue68b'),
        tbm_copy('\ue68c'),
        tbm_countdownfill('\ue68d'),
        tbm_countdown('\ue68e'),
        tbm_noticefill('\ue68f'),
        tbm_notice('\ue690'),
        tbm_qiang('\ue691'),
        tbm_upstagefill('\ue692'),
        tbm_upstage('\ue693'),
        tbm_babyfill('\ue694'),
        tbm_baby('\ue695'),
        tbm_brandfill('\ue696'),
        tbm_brand('\ue697'),
        tbm_choicenessfill('\ue698'),
        tbm_choiceness('\ue699'),
        tbm_clothesfill('\ue69a'),
        tbm_clothes('\ue69b'),
        tbm_creativefill('\ue69c'),
        tbm_creative('\ue69d'),
        tbm_female('\ue69e'),
        tbm_keyboard('\ue69f'),
        tbm_male('\ue6a0'),
        tbm_newfill('\ue6a1'),
        tbm_new('\ue6a2'),
        tbm_pullleft('\ue6a3'),
        tbm_pullright('\ue6a4'),
        tbm_rankfill('\ue6a5'),
        tbm_rank('\ue6a6'),
        tbm_bad('\ue6a7'),
        tbm_cameraadd('\ue6a8'),
        tbm_focus('\ue6a9'),
        tbm_friendfill('\ue6aa'),
        tbm_cameraaddfill('\ue6ab'),
        tbm_38('\ue6ac'),
        tbm_apps('\ue6ad'),
        tbm_paintfill('\ue6ae'),
        tbm_paint('\ue6af'),
        tbm_picfill('\ue6b0'),
        tbm_refresharrow('\ue6b1'),
        tbm_markfill('\ue6b2'),
        tbm_mark('\ue6b3'),
        tbm_presentfill('\ue6b4'),
        tbm_repeal('\ue6b5'),
        tbm_album('\ue6b6'),
        tbm_peoplefill('\ue6b7'),
        tbm_people('\ue6b8'),
        tbm_servicefill('\ue6b9'),
        tbm_repair('\ue6ba'),
        tbm_file('\ue6bb'),
        tbm_repairfill('\ue6bc'),
        tbm_taoxiaopu('\ue6bd'),
        tbm_attentionfill('\ue6be'),
        tbm_attention('\ue6bf'),
        tbm_commandfill('\ue6c0'),
        tbm_command('\ue6c1'),
        tbm_communityfill('\ue6c2'),
        tbm_community('\ue6c3'),
        tbm_read('\ue6c4'),
        tbm_calendar('\ue6c5'),
        tbm_cut('\ue6c6'),
        tbm_magic('\ue6c7'),
        tbm_backwardfill('\ue6c8'),
        tbm_forwardfill1('\ue6c9'),
        tbm_playfill('\ue6ca'),
        tbm_stop('\ue6cb'),
        tbm_tagfill('\ue6cc'),
        tbm_tag('\ue6cd'),
        tbm_group('\ue6ce'),
        tbm_move('\ue6cf'),
        tbm_all('\ue6d0'),
        tbm_backdelete('\ue6d1'),
        tbm_hotfill('\ue6d2'),
        tbm_hot('\ue6d3'),
        tbm_post('\ue6d4'),
        tbm_radiobox('\ue6d5'),
        tbm_rounddown('\ue6d6'),
        tbm_upload('\ue6d7'),
        tbm_videofill('\ue6d8'),
        tbm_video('\ue6d9'),
        tbm_writefill('\ue6da'),
        tbm_write('\ue6db'),
        tbm_radioboxfill('\ue6dc'),
        tbm_punch('\ue6dd'),
        tbm_shake('\ue6de'),
        tbm_add1('\ue6df'),
        tbm_move1('\ue6e0'),
        tbm_safe('\ue6e1');

        /**
         * This field is separate from the Typeface cache in the outer class. It holds the
         * ITypeface object that every icon reports.
         */
        private static ITypeface typeface;

        /**
         * Package-private so that getCharacters can read it directly when building the map.
         */
        char character;

        Icon(char character) {
            this.character = character;
        }

        @Override
        public String getFormattedName() {
            // Wraps the name in braces, so tbm_check becomes "{tbm_check}".
            return "{" + name() + "}";
        }

        @Override
        public char getCharacter() {
            return character;
        }

        @Override
        public String getName() {
            return name();
        }

        @Override
        public ITypeface getTypeface() {
            // Created on first request and then reused, so all icons share one TaobaoMobileFont
            // instance.
            if (typeface == null) {
                typeface = new TaobaoMobileFont();
            }
            return typeface;
        }
    }
}
