/*
 * Maps Android layout resource ids and root view tags to data-binding classes for the screens,
 * fragments and list items of this package. A static table turns each R.layout id into a small
 * local number, and getDataBinder switches on that number, checks the root view's tag against the
 * exact string for that layout, and builds the matching binding object. getLayoutId goes the other
 * way, from a tag string back to an R.layout id, and convertBrIdToString turns small
 * binding-variable ids into names; both read holder classes that are filled only on first use.
 * Every lookup answers 0 or null for input outside its table, and collectDependencies lists four
 * other mappers.
 */
package com.pelmebex.voaenglish;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.pelmebex.voaenglish.databinding.ActSubscribeBindingImpl;
import com.pelmebex.voaenglish.databinding.ActivityAudioBindingImpl;
import com.pelmebex.voaenglish.databinding.ActivityAudioCpBindingImpl;
import com.pelmebex.voaenglish.databinding.ActivityAudioProcessBindingImpl;
import com.pelmebex.voaenglish.databinding.ActivityCollectBindingImpl;
import com.pelmebex.voaenglish.databinding.ActivityColormodeBindingImpl;
import com.pelmebex.voaenglish.databinding.ActivityFirstLaunchBindingImpl;
import com.pelmebex.voaenglish.databinding.ActivityJingtingBindingImpl;
import com.pelmebex.voaenglish.databinding.ActivityJingtingSettingBindingImpl;
import com.pelmebex.voaenglish.databinding.ActivityJingtingShareBindingImpl;
import com.pelmebex.voaenglish.databinding.ActivityLaunchBindingImpl;
import com.pelmebex.voaenglish.databinding.ActivityLectureBindingImpl;
import com.pelmebex.voaenglish.databinding.ActivityMainBindingImpl;
import com.pelmebex.voaenglish.databinding.ActivitySettingBindingImpl;
import com.pelmebex.voaenglish.databinding.ActivitySubscribeBindingImpl;
import com.pelmebex.voaenglish.databinding.ActivityTodaySignBindingImpl;
import com.pelmebex.voaenglish.databinding.ActivityTranslateBindingImpl;
import com.pelmebex.voaenglish.databinding.ActivityVipBindingImpl;
import com.pelmebex.voaenglish.databinding.ActivityWordsBindingImpl;
import com.pelmebex.voaenglish.databinding.FragmentAudioCpBindingImpl;
import com.pelmebex.voaenglish.databinding.FragmentAudioYwBindingImpl;
import com.pelmebex.voaenglish.databinding.FragmentMenuBindingImpl;
import com.pelmebex.voaenglish.databinding.FragmentVoaEnglishBindingImpl;
import com.pelmebex.voaenglish.databinding.FragmentVoaSpecialEnglishBindingImpl;
import com.pelmebex.voaenglish.databinding.ItemEnglishChapterBindingImpl;
import com.pelmebex.voaenglish.databinding.ItemLaunchImgBindingImpl;
import com.pelmebex.voaenglish.databinding.ItemSubcribeItemBindingImpl;
import com.pelmebex.voaenglish.databinding.ItemSubcribeTitleBindingImpl;
import com.pelmebex.voaenglish.databinding.ItemTitleImgBindingImpl;
import com.pelmebex.voaenglish.databinding.ItemVoaCpBindingImpl;
import com.pelmebex.voaenglish.databinding.ItemVoaEnglishBindingImpl;
import com.pelmebex.voaenglish.databinding.ItemVoaEnglishYoudaoBindingImpl;
import com.pelmebex.voaenglish.databinding.ItemVoaPlayListBindingImpl;
import com.pelmebex.voaenglish.databinding.ItemVoaSpecialEnglishBindingImpl;
import com.pelmebex.voaenglish.databinding.ItemVoaWorkBindingImpl;
import com.pelmebex.voaenglish.databinding.LayoutMainListBindingImpl;
import com.pelmebex.voaenglish.databinding.LayoutMainSecondaryListBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Each layout appears in four places that must stay in step: a LAYOUT_ constant, an entry in
 * INTERNAL_LAYOUT_ID_LOOKUP, a case in the single-view getDataBinder switch, and a tag entry in
 * InnerLayoutIdLookup. Adding or removing a layout means changing all four. A layout missing from
 * the first table makes getDataBinder return null. A case whose tag string differs from the map
 * key makes getDataBinder and getLayoutId disagree about the same view.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local layout numbers run from 1 to 37 with no gaps and no zero. SparseIntArray.get answers 0
   * for a key it does not hold, and getDataBinder treats only results above 0 as known layouts. So
   * no constant may ever be 0 or negative.
   */
  private final static int LAYOUT_ACTSUBSCRIBE = 1;


  private final static int LAYOUT_ACTIVITYAUDIO = 2;


  private final static int LAYOUT_ACTIVITYAUDIOCP = 3;

  private final static int LAYOUT_ACTIVITYAUDIOPROCESS = 4;

  private final static int LAYOUT_ACTIVITYCOLLECT = 5;

  private final static int LAYOUT_ACTIVITYCOLORMODE = 6;

  private final static int LAYOUT_ACTIVITYFIRSTLAUNCH = 7;

  private final static int LAYOUT_ACTIVITYJINGTING = 8;

  private final static int LAYOUT_ACTIVITYJINGTINGSETTING = 9;

  private final static int LAYOUT_ACTIVITYJINGTINGSHARE = 10;

  private final static int LAYOUT_ACTIVITYLAUNCH = 11;

  private final static int LAYOUT_ACTIVITYLECTURE = 12;

  private final static int LAYOUT_ACTIVITYMAIN = 13;

  private final static int LAYOUT_ACTIVITYSETTING = 14;

  private final static int LAYOUT_ACTIVITYSUBSCRIBE = 15;

  private final static int LAYOUT_ACTIVITYTODAYSIGN = 16;

  private final static int LAYOUT_ACTIVITYTRANSLATE = 17;

  private final static int LAYOUT_ACTIVITYVIP = 18;

  private final static int LAYOUT_ACTIVITYWORDS = 19;

  private final static int LAYOUT_FRAGMENTAUDIOCP = 20;

  private final static int LAYOUT_FRAGMENTAUDIOYW = 21;

  private final static int LAYOUT_FRAGMENTMENU = 22;

  private final static int LAYOUT_FRAGMENTVOAENGLISH = 23;

  private final static int LAYOUT_FRAGMENTVOASPECIALENGLISH = 24;

  private final static int LAYOUT_ITEMENGLISHCHAPTER = 25;

  private final static int LAYOUT_ITEMLAUNCHIMG = 26;

  private final static int LAYOUT_ITEMSUBCRIBEITEM = 27;

  private final static int LAYOUT_ITEMSUBCRIBETITLE = 28;

  private final static int LAYOUT_ITEMTITLEIMG = 29;

  private final static int LAYOUT_ITEMVOACP = 30;

  private final static int LAYOUT_ITEMVOAENGLISH = 31;

  private final static int LAYOUT_ITEMVOAENGLISHYOUDAO = 32;

  private final static int LAYOUT_ITEMVOAPLAYLIST = 33;

  private final static int LAYOUT_ITEMVOASPECIALENGLISH = 34;

  private final static int LAYOUT_ITEMVOAWORK = 35;

  private final static int LAYOUT_LAYOUTMAINLIST = 36;

  /**
   * Highest local number, which equals the count of layouts and the initial capacity given to both
   * INTERNAL_LAYOUT_ID_LOOKUP and InnerLayoutIdLookup.sKeys.
   */
  private final static int LAYOUT_LAYOUTMAINSECONDARYLIST = 37;

  /**
   * The keys are R.layout resource ids, which are arbitrary ints, so lookup is a binary search
   * over sorted keys rather than an array index. The 37 entries are put once in the static block
   * below and only read afterwards.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(37);

  static {
    // Each put pairs one layout resource with its local number. The order of puts does not matter,
    // because SparseIntArray keeps its keys sorted, but a second put for the same resource id
    // would overwrite the first.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.act_subscribe, LAYOUT_ACTSUBSCRIBE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_audio, LAYOUT_ACTIVITYAUDIO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_audio_cp, LAYOUT_ACTIVITYAUDIOCP);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_audio_process, LAYOUT_ACTIVITYAUDIOPROCESS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_collect, LAYOUT_ACTIVITYCOLLECT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_colormode, LAYOUT_ACTIVITYCOLORMODE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_first_launch, LAYOUT_ACTIVITYFIRSTLAUNCH);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_jingting, LAYOUT_ACTIVITYJINGTING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_jingting_setting, LAYOUT_ACTIVITYJINGTINGSETTING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_jingting_share, LAYOUT_ACTIVITYJINGTINGSHARE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_launch, LAYOUT_ACTIVITYLAUNCH);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_lecture, LAYOUT_ACTIVITYLECTURE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_main, LAYOUT_ACTIVITYMAIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_setting, LAYOUT_ACTIVITYSETTING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_subscribe, LAYOUT_ACTIVITYSUBSCRIBE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_today_sign, LAYOUT_ACTIVITYTODAYSIGN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_translate, LAYOUT_ACTIVITYTRANSLATE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_vip, LAYOUT_ACTIVITYVIP);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_words, LAYOUT_ACTIVITYWORDS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_audio_cp, LAYOUT_FRAGMENTAUDIOCP);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_audio_yw, LAYOUT_FRAGMENTAUDIOYW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_menu, LAYOUT_FRAGMENTMENU);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_voa_english, LAYOUT_FRAGMENTVOAENGLISH);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_voa_special_english, LAYOUT_FRAGMENTVOASPECIALENGLISH);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_english_chapter, LAYOUT_ITEMENGLISHCHAPTER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_launch_img, LAYOUT_ITEMLAUNCHIMG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_subcribe_item, LAYOUT_ITEMSUBCRIBEITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_subcribe_title, LAYOUT_ITEMSUBCRIBETITLE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_title_img, LAYOUT_ITEMTITLEIMG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_voa_cp, LAYOUT_ITEMVOACP);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_voa_english, LAYOUT_ITEMVOAENGLISH);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_voa_english_youdao, LAYOUT_ITEMVOAENGLISHYOUDAO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_voa_play_list, LAYOUT_ITEMVOAPLAYLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_voa_special_english, LAYOUT_ITEMVOASPECIALENGLISH);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_voa_work, LAYOUT_ITEMVOAWORK);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_main_list, LAYOUT_LAYOUTMAINLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_main_secondary_list, LAYOUT_LAYOUTMAINSECONDARYLIST);
  }

  /**
   * Builds the binding for a single-root view inflated from layoutId. A layout not in the table
   * gives 0 from the lookup, and the method then returns null without touching the view. For a
   * known layout the root tag is required: null throws RuntimeException, and any tag other than
   * that layout's exact string throws IllegalArgumentException naming the layout and the tag
   * received. Each successful call constructs a new binding object around the given component and
   * view.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    // Example: layoutId R.layout.activity_vip maps to 18 and enters the switch, while an id absent
    // from the table maps to 0 and drops straight to return null.
    if(localizedLayoutId > 0) {
      // The tag is read once before the switch because every case compares against it. The null
      // check comes first, so a missing tag fails with the same message whatever the layout.
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // No default branch is needed. The lookup yields only 0 or 1 to 37, 0 never reaches here,
      // and each of the 37 values has a case that either returns or throws, so control never
      // leaves the switch normally.
      switch(localizedLayoutId) {
        case  LAYOUT_ACTSUBSCRIBE: {
          // equals is called on the literal, so a non-String tag compares unequal and lands on the
          // throw rather than failing with a cast error. The match is character for character; for
          // instance, a tag of layout/act_subscribe_1 is rejected here.
          if("layout/act_subscribe_0".equals(tag)) {
            return new ActSubscribeBindingImpl(component, view);
          }
          // The message is built by string concatenation, so any tag object's toString shows up in
          // it, which helps identify a view inflated from a different layout.
          throw new IllegalArgumentException("The tag for act_subscribe is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYAUDIO: {
          if("layout/activity_audio_0".equals(tag)) {
            return new ActivityAudioBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_audio is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYAUDIOCP: {
          if("layout/activity_audio_cp_0".equals(tag)) {
            return new ActivityAudioCpBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_audio_cp is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYAUDIOPROCESS: {
          if("layout/activity_audio_process_0".equals(tag)) {
            return new ActivityAudioProcessBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_audio_process is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYCOLLECT: {
          if("layout/activity_collect_0".equals(tag)) {
            return new ActivityCollectBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_collect is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYCOLORMODE: {
          if("layout/activity_colormode_0".equals(tag)) {
            return new ActivityColormodeBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_colormode is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYFIRSTLAUNCH: {
          if("layout/activity_first_launch_0".equals(tag)) {
            return new ActivityFirstLaunchBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_first_launch is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYJINGTING: {
          if("layout/activity_jingting_0".equals(tag)) {
            return new ActivityJingtingBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_jingting is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYJINGTINGSETTING: {
          if("layout/activity_jingting_setting_0".equals(tag)) {
            return new ActivityJingtingSettingBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_jingting_setting is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYJINGTINGSHARE: {
          if("layout/activity_jingting_share_0".equals(tag)) {
            return new ActivityJingtingShareBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_jingting_share is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYLAUNCH: {
          if("layout/activity_launch_0".equals(tag)) {
            return new ActivityLaunchBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_launch is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYLECTURE: {
          if("layout/activity_lecture_0".equals(tag)) {
            return new ActivityLectureBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_lecture is invalid. Received: " + tag);
        }
        // Example: a root view tagged layout/activity_main_0 with layoutId R.layout.activity_main
        // yields an ActivityMainBindingImpl. The same view passed with layoutId
        // R.layout.activity_setting reaches case 14 and throws, because its tag belongs to another
        // layout.
        case  LAYOUT_ACTIVITYMAIN: {
          if("layout/activity_main_0".equals(tag)) {
            return new ActivityMainBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_main is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYSETTING: {
          if("layout/activity_setting_0".equals(tag)) {
            return new ActivitySettingBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_setting is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYSUBSCRIBE: {
          if("layout/activity_subscribe_0".equals(tag)) {
            return new ActivitySubscribeBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_subscribe is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYTODAYSIGN: {
          if("layout/activity_today_sign_0".equals(tag)) {
            return new ActivityTodaySignBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_today_sign is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYTRANSLATE: {
          if("layout/activity_translate_0".equals(tag)) {
            return new ActivityTranslateBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_translate is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYVIP: {
          if("layout/activity_vip_0".equals(tag)) {
            return new ActivityVipBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_vip is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYWORDS: {
          if("layout/activity_words_0".equals(tag)) {
            return new ActivityWordsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_words is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTAUDIOCP: {
          if("layout/fragment_audio_cp_0".equals(tag)) {
            return new FragmentAudioCpBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_audio_cp is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTAUDIOYW: {
          if("layout/fragment_audio_yw_0".equals(tag)) {
            return new FragmentAudioYwBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_audio_yw is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTMENU: {
          if("layout/fragment_menu_0".equals(tag)) {
            return new FragmentMenuBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_menu is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTVOAENGLISH: {
          if("layout/fragment_voa_english_0".equals(tag)) {
            return new FragmentVoaEnglishBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_voa_english is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTVOASPECIALENGLISH: {
          if("layout/fragment_voa_special_english_0".equals(tag)) {
            return new FragmentVoaSpecialEnglishBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_voa_special_english is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMENGLISHCHAPTER: {
          if("layout/item_english_chapter_0".equals(tag)) {
            return new ItemEnglishChapterBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_english_chapter is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMLAUNCHIMG: {
          if("layout/item_launch_img_0".equals(tag)) {
            return new ItemLaunchImgBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_launch_img is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMSUBCRIBEITEM: {
          if("layout/item_subcribe_item_0".equals(tag)) {
            return new ItemSubcribeItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_subcribe_item is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMSUBCRIBETITLE: {
          if("layout/item_subcribe_title_0".equals(tag)) {
            return new ItemSubcribeTitleBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_subcribe_title is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMTITLEIMG: {
          if("layout/item_title_img_0".equals(tag)) {
            return new ItemTitleImgBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_title_img is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMVOACP: {
          if("layout/item_voa_cp_0".equals(tag)) {
            return new ItemVoaCpBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_voa_cp is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMVOAENGLISH: {
          if("layout/item_voa_english_0".equals(tag)) {
            return new ItemVoaEnglishBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_voa_english is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMVOAENGLISHYOUDAO: {
          if("layout/item_voa_english_youdao_0".equals(tag)) {
            return new ItemVoaEnglishYoudaoBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_voa_english_youdao is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMVOAPLAYLIST: {
          if("layout/item_voa_play_list_0".equals(tag)) {
            return new ItemVoaPlayListBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_voa_play_list is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMVOASPECIALENGLISH: {
          if("layout/item_voa_special_english_0".equals(tag)) {
            return new ItemVoaSpecialEnglishBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_voa_special_english is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMVOAWORK: {
          if("layout/item_voa_work_0".equals(tag)) {
            return new ItemVoaWorkBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_voa_work is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTMAINLIST: {
          if("layout/layout_main_list_0".equals(tag)) {
            return new LayoutMainListBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_main_list is invalid. Received: " + tag);
        }
        // The cases follow the order of the constants, but the switch matches by value, so their
        // order carries no meaning. A new layout needs its own case with its own tag string.
        case  LAYOUT_LAYOUTMAINSECONDARYLIST: {
          if("layout/layout_main_secondary_list_0".equals(tag)) {
            return new LayoutMainSecondaryListBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_main_secondary_list is invalid. Received: " + tag);
        }
      }
    }
    // Reached only when layoutId is absent from INTERNAL_LAYOUT_ID_LOOKUP. The null result tells
    // the caller this mapper has no binding for that layout, and the view's tag is never examined
    // on this path.
    return null;
  }

  /**
   * Multi-view variant, taking an array of root views. A null or empty array returns null at once.
   * For a layout known to this mapper, the first view's tag must be non-null or a RuntimeException
   * is thrown. No layout here has a branch that builds a binding from a view array, so every path
   * that does not throw returns null.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only views[0] is read; the other views in the array are never inspected.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  /**
   * Reverse of the tag check in getDataBinder: turns a root tag string into its R.layout id. A
   * null tag returns 0 before the map is touched, and any string not in InnerLayoutIdLookup also
   * gives 0, so 0 means unknown for every input. Example: layout/activity_words_0 returns
   * R.layout.activity_words, while activity_words_0 without the layout/ prefix returns 0.
   */
  @Override
  public int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    // Reading InnerLayoutIdLookup here triggers its static initializer, so the 37-entry map is
    // built on the first getLayoutId call and shared by all later calls.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    // The ternary returns 0 for a missing key instead of unboxing null, which would throw
    // NullPointerException.
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * Translates a binding-variable id into its name through InnerBrLookup. Ids 0 to 3 give _all,
   * onClick, playing and selected. Any other id, negatives included, gives null, because
   * SparseArray.get returns null for a missing key. The first call also loads and fills
   * InnerBrLookup.
   */
  @Override
  public String convertBrIdToString(int localId) {
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  /**
   * Returns a new ArrayList on every call, holding fresh instances of four other
   * DataBinderMapperImpl classes: the androidx base adapters mapper and those of three other
   * packages. This mapper's own tables cover only the 37 layouts and four variable names listed
   * here. Its lookups therefore return null or 0 for layouts and ids that belong to those
   * packages.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    // An initial capacity of 4 matches the four adds below, so the list never grows while it is
    // being filled.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(4);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.pelmebex.common.DataBinderMapperImpl());
    result.add(new com.wkq.base.DataBinderMapperImpl());
    result.add(new com.wkq.net.DataBinderMapperImpl());
    return result;
  }

  /**
   * Holder class for the variable-name table. Java initializes a nested class on its first use, so
   * the SparseArray is filled only when convertBrIdToString first reads sKeys. The keys 0 to 3 are
   * dense, and the capacity of 4 fits them exactly.
   */
  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(4);

    static {
      sKeys.put(0, "_all");
      sKeys.put(1, "onClick");
      sKeys.put(2, "playing");
      sKeys.put(3, "selected");
    }
  }

  /**
   * Holder for the tag-to-resource map used by getLayoutId, also built lazily on first access.
   * Each key must be exactly the string that the matching switch case in getDataBinder checks.
   * Otherwise a tag accepted by one method would not be resolved by the other.
   */
  private static class InnerLayoutIdLookup {
    /**
     * HashMap rounds a capacity of 37 up to 64 buckets, with a resize threshold of 48 at the
     * default load factor of 0.75. So all 37 puts fit without rehashing, and the map is never
     * changed after the static block.
     */
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(37);

    static {
      // Every key follows one pattern, layout/ plus the resource name plus _0, and maps to that
      // same resource; for example, layout/item_voa_work_0 maps to R.layout.item_voa_work.
      sKeys.put("layout/act_subscribe_0", R.layout.act_subscribe);
      sKeys.put("layout/activity_audio_0", R.layout.activity_audio);
      sKeys.put("layout/activity_audio_cp_0", R.layout.activity_audio_cp);
      sKeys.put("layout/activity_audio_process_0", R.layout.activity_audio_process);
      sKeys.put("layout/activity_collect_0", R.layout.activity_collect);
      sKeys.put("layout/activity_colormode_0", R.layout.activity_colormode);
      sKeys.put("layout/activity_first_launch_0", R.layout.activity_first_launch);
      sKeys.put("layout/activity_jingting_0", R.layout.activity_jingting);
      sKeys.put("layout/activity_jingting_setting_0", R.layout.activity_jingting_setting);
      sKeys.put("layout/activity_jingting_share_0", R.layout.activity_jingting_share);
      sKeys.put("layout/activity_launch_0", R.layout.activity_launch);
      sKeys.put("layout/activity_lecture_0", R.layout.activity_lecture);
      sKeys.put("layout/activity_main_0", R.layout.activity_main);
      sKeys.put("layout/activity_setting_0", R.layout.activity_setting);
      sKeys.put("layout/activity_subscribe_0", R.layout.activity_subscribe);
      sKeys.put("layout/activity_today_sign_0", R.layout.activity_today_sign);
      sKeys.put("layout/activity_translate_0", R.layout.activity_translate);
      sKeys.put("layout/activity_vip_0", R.layout.activity_vip);
      sKeys.put("layout/activity_words_0", R.layout.activity_words);
      sKeys.put("layout/fragment_audio_cp_0", R.layout.fragment_audio_cp);
      sKeys.put("layout/fragment_audio_yw_0", R.layout.fragment_audio_yw);
      sKeys.put("layout/fragment_menu_0", R.layout.fragment_menu);
      sKeys.put("layout/fragment_voa_english_0", R.layout.fragment_voa_english);
      sKeys.put("layout/fragment_voa_special_english_0", R.layout.fragment_voa_special_english);
      sKeys.put("layout/item_english_chapter_0", R.layout.item_english_chapter);
      sKeys.put("layout/item_launch_img_0", R.layout.item_launch_img);
      sKeys.put("layout/item_subcribe_item_0", R.layout.item_subcribe_item);
      sKeys.put("layout/item_subcribe_title_0", R.layout.item_subcribe_title);
      sKeys.put("layout/item_title_img_0", R.layout.item_title_img);
      sKeys.put("layout/item_voa_cp_0", R.layout.item_voa_cp);
      sKeys.put("layout/item_voa_english_0", R.layout.item_voa_english);
      sKeys.put("layout/item_voa_english_youdao_0", R.layout.item_voa_english_youdao);
      sKeys.put("layout/item_voa_play_list_0", R.layout.item_voa_play_list);
      sKeys.put("layout/item_voa_special_english_0", R.layout.item_voa_special_english);
      sKeys.put("layout/item_voa_work_0", R.layout.item_voa_work);
      sKeys.put("layout/layout_main_list_0", R.layout.layout_main_list);
      // Last entry. This map and INTERNAL_LAYOUT_ID_LOOKUP each hold 37 layouts, one for one, and
      // a layout added to one must be added to the other.
      sKeys.put("layout/layout_main_secondary_list_0", R.layout.layout_main_secondary_list);
    }
  }
}
