/*
 * Holds typed references to the views of the dashboard layout that this class requires, so callers
 * read fields instead of searching the tree themselves. Control enters through an inflate
 * overload, or through bind when a view tree already exists. Inflate builds the tree from
 * R.layout.dashboard and hands its root to bind. Bind looks up each required view by id in a fixed
 * order and throws at the first one that is absent; otherwise it passes every reference to the
 * private constructor, which stores them in final fields. After construction an instance holds no
 * mutable state, and getRoot returns the CoordinatorLayout the tree was built on.
 */
package com.evtebex.onetelecom.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.card.MaterialCardView;
import com.evtebex.onetelecom.ExpandableHeightGridView;
import com.evtebex.onetelecom.R;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * Implements ViewBinding so that code written against any binding can call getRoot. Every field is
 * final and non-null once bind returns, because bind never constructs an instance while any lookup
 * result is null.
 */
public final class DashboardBinding implements ViewBinding {
  /**
   * Root of the tree that bind received. It is the same object as mainlayout, because bind casts
   * the one rootView for both.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  /**
   * Keeps the capitalised layout id as written. Only ids with underscores, such as app_tagline or
   * sc_spots, become camelCase field names; the R.id name in bind always keeps the layout
   * spelling.
   */
  @NonNull
  public final LinearLayout SliderDots;

  @NonNull
  public final TextView acc;

  @NonNull
  public final TextView accs;

  @NonNull
  public final TextView adb;

  @NonNull
  public final LinearLayout addbalance;

  @NonNull
  public final LinearLayout adduser;

  @NonNull
  public final LinearLayout adsf;

  @NonNull
  public final TextView appTagline;

  @NonNull
  public final TextView appTitle;

  /**
   * Typed as the app's own ExpandableHeightGridView, so the layout must declare that class for
   * this id. A plain GridView would fail the assignment in bind with a ClassCastException.
   */
  @NonNull
  public final ExpandableHeightGridView atachviewx;

  @NonNull
  public final TextView balance;

  @NonNull
  public final LinearLayout balanceContainer;

  @NonNull
  public final TextView balanceIconText;

  @NonNull
  public final ProgressBar balanceProgress;

  @NonNull
  public final BottomNavigationView bottomNavigationView;

  @NonNull
  public final MaterialCardView card;

  @NonNull
  public final MaterialCardView cardImageSlider;

  @NonNull
  public final MaterialCardView cardTodayProfitHighlight;

  @NonNull
  public final LinearLayout chpic;

  @NonNull
  public final ImageView closeSideMenuButton;

  @NonNull
  public final LinearLayout dlock;

  @NonNull
  public final TextView fd;

  @NonNull
  public final RelativeLayout five;

  @NonNull
  public final ImageView flag;

  @NonNull
  public final ImageView flag13;

  @NonNull
  public final ImageView flag2;

  @NonNull
  public final ImageView flag23;

  @NonNull
  public final LinearLayout four;

  /**
   * Typed as the CircleImageView class from the imported circular image library. The layout
   * element for this id must be that class or a subclass, for the same cast reason as the other
   * typed fields.
   */
  @NonNull
  public final CircleImageView headerProfileImage;

  @NonNull
  public final LinearLayout headerTextContainer;

  @NonNull
  public final LinearLayout help;

  @NonNull
  public final CircleImageView ivCircularUserImage;

  @NonNull
  public final TextView lev;

  @NonNull
  public final TextView link;

  @NonNull
  public final LinearLayout logout;

  /**
   * Not found by an id lookup: it is the root view itself. It therefore refers to the same object
   * as rootView and the result of getRoot.
   */
  @NonNull
  public final CoordinatorLayout mainlayout;

  /**
   * Declared as a plain View, so any view class placed under this id in the layout satisfies bind;
   * only an absent id makes it fail.
   */
  @NonNull
  public final View menuOverlay;

  @NonNull
  public final TextView menuTitle;

  @NonNull
  public final TextView myhistory;

  @NonNull
  public final LinearLayout myusers;

  @NonNull
  public final LinearLayout noadd;

  @NonNull
  public final LinearLayout noticeb;

  @NonNull
  public final ImageView notificationBell;

  @NonNull
  public final LinearLayout onebd;

  @NonNull
  public final LinearLayout pinchange;

  @NonNull
  public final LinearLayout rowAboutUs;

  @NonNull
  public final LinearLayout rowCommission;

  @NonNull
  public final LinearLayout rowDeveloper;

  @NonNull
  public final LinearLayout rowLimit;

  /**
   * Unlike every other row field, which is a LinearLayout, this one is a MaterialCardView.
   * Changing the layout element's class means changing this type, the constructor parameter and
   * the local variable in bind together.
   */
  @NonNull
  public final MaterialCardView rowLogout;

  @NonNull
  public final LinearLayout rowNotificationManage;

  @NonNull
  public final LinearLayout rowOfferTerms;

  @NonNull
  public final LinearLayout rowTodayProfit;

  @NonNull
  public final ScrollView scSpots;

  @NonNull
  public final LinearLayout secr;

  @NonNull
  public final LinearLayout secstep;

  @NonNull
  public final LinearLayout sendmoney;

  @NonNull
  public final TextView set;

  @NonNull
  public final LinearLayout shoping;

  @NonNull
  public final LinearLayout sideMenuPanel;

  @NonNull
  public final LinearLayout support;

  @NonNull
  public final LinearLayout telegram;

  @NonNull
  public final RelativeLayout threebd;

  @NonNull
  public final TextView tname;

  @NonNull
  public final RelativeLayout topAppBar;

  @NonNull
  public final TextView tvMenuTodayProfit;

  @NonNull
  public final RelativeLayout twobd;

  @NonNull
  public final ViewPager viewpager;

  @NonNull
  public final LinearLayout whatsapp;

  @NonNull
  public final LinearLayout youtube;

  /**
   * Private, so instances come only from bind, which has already null-checked every argument; the
   * constructor itself validates nothing. Parameters follow the fields in ASCII order of name,
   * root first, which puts SliderDots before acc. A new view needs an entry at the same position
   * here, in the field list and in the constructor call at the end of bind.
   */
  private DashboardBinding(@NonNull CoordinatorLayout rootView, @NonNull LinearLayout SliderDots,
      @NonNull TextView acc, @NonNull TextView accs, @NonNull TextView adb,
      @NonNull LinearLayout addbalance, @NonNull LinearLayout adduser, @NonNull LinearLayout adsf,
      @NonNull TextView appTagline, @NonNull TextView appTitle,
      @NonNull ExpandableHeightGridView atachviewx, @NonNull TextView balance,
      @NonNull LinearLayout balanceContainer, @NonNull TextView balanceIconText,
      @NonNull ProgressBar balanceProgress, @NonNull BottomNavigationView bottomNavigationView,
      @NonNull MaterialCardView card, @NonNull MaterialCardView cardImageSlider,
      @NonNull MaterialCardView cardTodayProfitHighlight, @NonNull LinearLayout chpic,
      @NonNull ImageView closeSideMenuButton, @NonNull LinearLayout dlock, @NonNull TextView fd,
      @NonNull RelativeLayout five, @NonNull ImageView flag, @NonNull ImageView flag13,
      @NonNull ImageView flag2, @NonNull ImageView flag23, @NonNull LinearLayout four,
      @NonNull CircleImageView headerProfileImage, @NonNull LinearLayout headerTextContainer,
      @NonNull LinearLayout help, @NonNull CircleImageView ivCircularUserImage, @NonNull TextView lev,
      @NonNull TextView link, @NonNull LinearLayout logout, @NonNull CoordinatorLayout mainlayout,
      @NonNull View menuOverlay, @NonNull TextView menuTitle, @NonNull TextView myhistory,
      @NonNull LinearLayout myusers, @NonNull LinearLayout noadd, @NonNull LinearLayout noticeb,
      @NonNull ImageView notificationBell, @NonNull LinearLayout onebd,
      @NonNull LinearLayout pinchange, @NonNull LinearLayout rowAboutUs,
      @NonNull LinearLayout rowCommission, @NonNull LinearLayout rowDeveloper,
      @NonNull LinearLayout rowLimit, @NonNull MaterialCardView rowLogout,
      @NonNull LinearLayout rowNotificationManage, @NonNull LinearLayout rowOfferTerms,
      @NonNull LinearLayout rowTodayProfit, @NonNull ScrollView scSpots, @NonNull LinearLayout secr,
      @NonNull LinearLayout secstep, @NonNull LinearLayout sendmoney, @NonNull TextView set,
      @NonNull LinearLayout shoping, @NonNull LinearLayout sideMenuPanel,
      @NonNull LinearLayout support, @NonNull LinearLayout telegram,
      @NonNull RelativeLayout threebd, @NonNull TextView tname, @NonNull RelativeLayout topAppBar,
      @NonNull TextView tvMenuTodayProfit, @NonNull RelativeLayout twobd,
      @NonNull ViewPager viewpager, @NonNull LinearLayout whatsapp, @NonNull LinearLayout youtube) {
    // Copies references only; no view is created, attached or changed here.
    this.rootView = rootView;
    this.SliderDots = SliderDots;
    this.acc = acc;
    this.accs = accs;
    this.adb = adb;
    this.addbalance = addbalance;
    this.adduser = adduser;
    this.adsf = adsf;
    this.appTagline = appTagline;
    this.appTitle = appTitle;
    this.atachviewx = atachviewx;
    this.balance = balance;
    this.balanceContainer = balanceContainer;
    this.balanceIconText = balanceIconText;
    this.balanceProgress = balanceProgress;
    this.bottomNavigationView = bottomNavigationView;
    this.card = card;
    this.cardImageSlider = cardImageSlider;
    this.cardTodayProfitHighlight = cardTodayProfitHighlight;
    this.chpic = chpic;
    this.closeSideMenuButton = closeSideMenuButton;
    this.dlock = dlock;
    this.fd = fd;
    this.five = five;
    this.flag = flag;
    this.flag13 = flag13;
    this.flag2 = flag2;
    this.flag23 = flag23;
    this.four = four;
    this.headerProfileImage = headerProfileImage;
    this.headerTextContainer = headerTextContainer;
    this.help = help;
    this.ivCircularUserImage = ivCircularUserImage;
    this.lev = lev;
    this.link = link;
    this.logout = logout;
    this.mainlayout = mainlayout;
    this.menuOverlay = menuOverlay;
    this.menuTitle = menuTitle;
    this.myhistory = myhistory;
    this.myusers = myusers;
    this.noadd = noadd;
    this.noticeb = noticeb;
    this.notificationBell = notificationBell;
    this.onebd = onebd;
    this.pinchange = pinchange;
    this.rowAboutUs = rowAboutUs;
    this.rowCommission = rowCommission;
    this.rowDeveloper = rowDeveloper;
    this.rowLimit = rowLimit;
    this.rowLogout = rowLogout;
    this.rowNotificationManage = rowNotificationManage;
    this.rowOfferTerms = rowOfferTerms;
    this.rowTodayProfit = rowTodayProfit;
    this.scSpots = scSpots;
    this.secr = secr;
    this.secstep = secstep;
    this.sendmoney = sendmoney;
    this.set = set;
    this.shoping = shoping;
    this.sideMenuPanel = sideMenuPanel;
    this.support = support;
    this.telegram = telegram;
    this.threebd = threebd;
    this.tname = tname;
    this.topAppBar = topAppBar;
    this.tvMenuTodayProfit = tvMenuTodayProfit;
    this.twobd = twobd;
    this.viewpager = viewpager;
    this.whatsapp = whatsapp;
    this.youtube = youtube;
  }

  /**
   * Returns the stored root rather than inflating again, so repeated calls give the same
   * CoordinatorLayout for the life of this binding.
   */
  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root's layout parameters from the layout file are not resolved
   * against any container. The caller must place getRoot into a window or view itself, for example
   * through an activity's setContentView.
   */
  @NonNull
  public static DashboardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When parent is given, LayoutInflater uses it to build the root's layout parameters even if
   * attachToParent is false. The result is then attached or left detached as the flag says.
   */
  @NonNull
  public static DashboardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // False is passed to LayoutInflater even when attaching. With true, inflate would return
    // parent instead of the new root, and bind would then search and cast the wrong view.
    // Attaching is done as a separate step below.
    View root = inflater.inflate(R.layout.dashboard, parent, false);
    if (attachToParent) {
      // The tree is attached before bind runs. If bind then throws for a missing view, the new
      // tree is still a child of parent when the exception leaves this method.
      parent.addView(root);
    }
    // Any failure in bind propagates out of inflate unchanged, so both inflate overloads share
    // bind's missing-view and wrong-type exceptions.
    return bind(root);
  }

  /**
   * Works on an existing tree as well as a freshly inflated one. Each lookup searches the
   * descendants of rootView but never rootView itself, which is why mainlayout comes from a cast
   * instead of a lookup. Lookups follow the field order, so when several views are missing only
   * the first in that order is reported. Each found view is cast to its variable's type on
   * assignment, so a view of the wrong class throws ClassCastException rather than the exception
   * at the end.
   */
  @NonNull
  public static DashboardBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // Id is set before each lookup, so when a break leaves this labelled block it still holds the
    // id that failed. The block can end normally only by returning, so the code after it runs only
    // for a missing view. For example, if every view up to logout is found but menuOverlay is
    // absent, id equals R.id.menuOverlay on exit and no later lookup runs.
    missingId: {
      id = R.id.SliderDots;
      LinearLayout SliderDots = ViewBindings.findChildViewById(rootView, id);
      if (SliderDots == null) {
        break missingId;
      }

      id = R.id.acc;
      TextView acc = ViewBindings.findChildViewById(rootView, id);
      if (acc == null) {
        break missingId;
      }

      id = R.id.accs;
      TextView accs = ViewBindings.findChildViewById(rootView, id);
      if (accs == null) {
        break missingId;
      }

      id = R.id.adb;
      TextView adb = ViewBindings.findChildViewById(rootView, id);
      if (adb == null) {
        break missingId;
      }

      id = R.id.addbalance;
      LinearLayout addbalance = ViewBindings.findChildViewById(rootView, id);
      if (addbalance == null) {
        break missingId;
      }

      id = R.id.adduser;
      LinearLayout adduser = ViewBindings.findChildViewById(rootView, id);
      if (adduser == null) {
        break missingId;
      }

      id = R.id.adsf;
      LinearLayout adsf = ViewBindings.findChildViewById(rootView, id);
      if (adsf == null) {
        break missingId;
      }

      // The layout id app_tagline is bound to the variable and field appTagline. The same mapping
      // gives balanceContainer, headerProfileImage, scSpots and topAppBar.
      id = R.id.app_tagline;
      TextView appTagline = ViewBindings.findChildViewById(rootView, id);
      if (appTagline == null) {
        break missingId;
      }

      id = R.id.app_title;
      TextView appTitle = ViewBindings.findChildViewById(rootView, id);
      if (appTitle == null) {
        break missingId;
      }

      id = R.id.atachviewx;
      ExpandableHeightGridView atachviewx = ViewBindings.findChildViewById(rootView, id);
      if (atachviewx == null) {
        break missingId;
      }

      id = R.id.balance;
      TextView balance = ViewBindings.findChildViewById(rootView, id);
      if (balance == null) {
        break missingId;
      }

      id = R.id.balance_container;
      LinearLayout balanceContainer = ViewBindings.findChildViewById(rootView, id);
      if (balanceContainer == null) {
        break missingId;
      }

      id = R.id.balance_icon_text;
      TextView balanceIconText = ViewBindings.findChildViewById(rootView, id);
      if (balanceIconText == null) {
        break missingId;
      }

      id = R.id.balance_progress;
      ProgressBar balanceProgress = ViewBindings.findChildViewById(rootView, id);
      if (balanceProgress == null) {
        break missingId;
      }

      id = R.id.bottomNavigationView;
      BottomNavigationView bottomNavigationView = ViewBindings.findChildViewById(rootView, id);
      if (bottomNavigationView == null) {
        break missingId;
      }

      id = R.id.card;
      MaterialCardView card = ViewBindings.findChildViewById(rootView, id);
      if (card == null) {
        break missingId;
      }

      id = R.id.card_image_slider;
      MaterialCardView cardImageSlider = ViewBindings.findChildViewById(rootView, id);
      if (cardImageSlider == null) {
        break missingId;
      }

      id = R.id.cardTodayProfitHighlight;
      MaterialCardView cardTodayProfitHighlight = ViewBindings.findChildViewById(rootView, id);
      if (cardTodayProfitHighlight == null) {
        break missingId;
      }

      id = R.id.chpic;
      LinearLayout chpic = ViewBindings.findChildViewById(rootView, id);
      if (chpic == null) {
        break missingId;
      }

      id = R.id.closeSideMenuButton;
      ImageView closeSideMenuButton = ViewBindings.findChildViewById(rootView, id);
      if (closeSideMenuButton == null) {
        break missingId;
      }

      id = R.id.dlock;
      LinearLayout dlock = ViewBindings.findChildViewById(rootView, id);
      if (dlock == null) {
        break missingId;
      }

      id = R.id.fd;
      TextView fd = ViewBindings.findChildViewById(rootView, id);
      if (fd == null) {
        break missingId;
      }

      id = R.id.five;
      RelativeLayout five = ViewBindings.findChildViewById(rootView, id);
      if (five == null) {
        break missingId;
      }

      id = R.id.flag;
      ImageView flag = ViewBindings.findChildViewById(rootView, id);
      if (flag == null) {
        break missingId;
      }

      id = R.id.flag13;
      ImageView flag13 = ViewBindings.findChildViewById(rootView, id);
      if (flag13 == null) {
        break missingId;
      }

      id = R.id.flag2;
      ImageView flag2 = ViewBindings.findChildViewById(rootView, id);
      if (flag2 == null) {
        break missingId;
      }

      id = R.id.flag23;
      ImageView flag23 = ViewBindings.findChildViewById(rootView, id);
      if (flag23 == null) {
        break missingId;
      }

      id = R.id.four;
      LinearLayout four = ViewBindings.findChildViewById(rootView, id);
      if (four == null) {
        break missingId;
      }

      id = R.id.header_profile_image;
      CircleImageView headerProfileImage = ViewBindings.findChildViewById(rootView, id);
      if (headerProfileImage == null) {
        break missingId;
      }

      id = R.id.header_text_container;
      LinearLayout headerTextContainer = ViewBindings.findChildViewById(rootView, id);
      if (headerTextContainer == null) {
        break missingId;
      }

      id = R.id.help;
      LinearLayout help = ViewBindings.findChildViewById(rootView, id);
      if (help == null) {
        break missingId;
      }

      id = R.id.iv_circular_user_image;
      CircleImageView ivCircularUserImage = ViewBindings.findChildViewById(rootView, id);
      if (ivCircularUserImage == null) {
        break missingId;
      }

      id = R.id.lev;
      TextView lev = ViewBindings.findChildViewById(rootView, id);
      if (lev == null) {
        break missingId;
      }

      id = R.id.link;
      TextView link = ViewBindings.findChildViewById(rootView, id);
      if (link == null) {
        break missingId;
      }

      id = R.id.logout;
      LinearLayout logout = ViewBindings.findChildViewById(rootView, id);
      if (logout == null) {
        break missingId;
      }

      // No lookup or null check here: the cast requires rootView to be a CoordinatorLayout, and id
      // is not updated. It runs only after every earlier lookup succeeded, so a missing earlier
      // view is reported before a wrong root type would be.
      CoordinatorLayout mainlayout = (CoordinatorLayout) rootView;

      // Fails only when the id is absent; because the target type is View, no cast can fail on
      // this lookup.
      id = R.id.menuOverlay;
      View menuOverlay = ViewBindings.findChildViewById(rootView, id);
      if (menuOverlay == null) {
        break missingId;
      }

      id = R.id.menuTitle;
      TextView menuTitle = ViewBindings.findChildViewById(rootView, id);
      if (menuTitle == null) {
        break missingId;
      }

      id = R.id.myhistory;
      TextView myhistory = ViewBindings.findChildViewById(rootView, id);
      if (myhistory == null) {
        break missingId;
      }

      id = R.id.myusers;
      LinearLayout myusers = ViewBindings.findChildViewById(rootView, id);
      if (myusers == null) {
        break missingId;
      }

      id = R.id.noadd;
      LinearLayout noadd = ViewBindings.findChildViewById(rootView, id);
      if (noadd == null) {
        break missingId;
      }

      id = R.id.noticeb;
      LinearLayout noticeb = ViewBindings.findChildViewById(rootView, id);
      if (noticeb == null) {
        break missingId;
      }

      id = R.id.notificationBell;
      ImageView notificationBell = ViewBindings.findChildViewById(rootView, id);
      if (notificationBell == null) {
        break missingId;
      }

      id = R.id.onebd;
      LinearLayout onebd = ViewBindings.findChildViewById(rootView, id);
      if (onebd == null) {
        break missingId;
      }

      id = R.id.pinchange;
      LinearLayout pinchange = ViewBindings.findChildViewById(rootView, id);
      if (pinchange == null) {
        break missingId;
      }

      id = R.id.rowAboutUs;
      LinearLayout rowAboutUs = ViewBindings.findChildViewById(rootView, id);
      if (rowAboutUs == null) {
        break missingId;
      }

      id = R.id.rowCommission;
      LinearLayout rowCommission = ViewBindings.findChildViewById(rootView, id);
      if (rowCommission == null) {
        break missingId;
      }

      id = R.id.rowDeveloper;
      LinearLayout rowDeveloper = ViewBindings.findChildViewById(rootView, id);
      if (rowDeveloper == null) {
        break missingId;
      }

      id = R.id.rowLimit;
      LinearLayout rowLimit = ViewBindings.findChildViewById(rootView, id);
      if (rowLimit == null) {
        break missingId;
      }

      id = R.id.rowLogout;
      MaterialCardView rowLogout = ViewBindings.findChildViewById(rootView, id);
      if (rowLogout == null) {
        break missingId;
      }

      id = R.id.rowNotificationManage;
      LinearLayout rowNotificationManage = ViewBindings.findChildViewById(rootView, id);
      if (rowNotificationManage == null) {
        break missingId;
      }

      id = R.id.rowOfferTerms;
      LinearLayout rowOfferTerms = ViewBindings.findChildViewById(rootView, id);
      if (rowOfferTerms == null) {
        break missingId;
      }

      id = R.id.rowTodayProfit;
      LinearLayout rowTodayProfit = ViewBindings.findChildViewById(rootView, id);
      if (rowTodayProfit == null) {
        break missingId;
      }

      id = R.id.sc_spots;
      ScrollView scSpots = ViewBindings.findChildViewById(rootView, id);
      if (scSpots == null) {
        break missingId;
      }

      id = R.id.secr;
      LinearLayout secr = ViewBindings.findChildViewById(rootView, id);
      if (secr == null) {
        break missingId;
      }

      id = R.id.secstep;
      LinearLayout secstep = ViewBindings.findChildViewById(rootView, id);
      if (secstep == null) {
        break missingId;
      }

      id = R.id.sendmoney;
      LinearLayout sendmoney = ViewBindings.findChildViewById(rootView, id);
      if (sendmoney == null) {
        break missingId;
      }

      id = R.id.set;
      TextView set = ViewBindings.findChildViewById(rootView, id);
      if (set == null) {
        break missingId;
      }

      id = R.id.shoping;
      LinearLayout shoping = ViewBindings.findChildViewById(rootView, id);
      if (shoping == null) {
        break missingId;
      }

      id = R.id.sideMenuPanel;
      LinearLayout sideMenuPanel = ViewBindings.findChildViewById(rootView, id);
      if (sideMenuPanel == null) {
        break missingId;
      }

      id = R.id.support;
      LinearLayout support = ViewBindings.findChildViewById(rootView, id);
      if (support == null) {
        break missingId;
      }

      id = R.id.telegram;
      LinearLayout telegram = ViewBindings.findChildViewById(rootView, id);
      if (telegram == null) {
        break missingId;
      }

      id = R.id.threebd;
      RelativeLayout threebd = ViewBindings.findChildViewById(rootView, id);
      if (threebd == null) {
        break missingId;
      }

      id = R.id.tname;
      TextView tname = ViewBindings.findChildViewById(rootView, id);
      if (tname == null) {
        break missingId;
      }

      id = R.id.top_app_bar;
      RelativeLayout topAppBar = ViewBindings.findChildViewById(rootView, id);
      if (topAppBar == null) {
        break missingId;
      }

      id = R.id.tvMenuTodayProfit;
      TextView tvMenuTodayProfit = ViewBindings.findChildViewById(rootView, id);
      if (tvMenuTodayProfit == null) {
        break missingId;
      }

      id = R.id.twobd;
      RelativeLayout twobd = ViewBindings.findChildViewById(rootView, id);
      if (twobd == null) {
        break missingId;
      }

      id = R.id.viewpager;
      ViewPager viewpager = ViewBindings.findChildViewById(rootView, id);
      if (viewpager == null) {
        break missingId;
      }

      id = R.id.whatsapp;
      LinearLayout whatsapp = ViewBindings.findChildViewById(rootView, id);
      if (whatsapp == null) {
        break missingId;
      }

      // Last lookup in the chain. Once it succeeds, control falls through to construction, and the
      // error path below can no longer be reached.
      id = R.id.youtube;
      LinearLayout youtube = ViewBindings.findChildViewById(rootView, id);
      if (youtube == null) {
        break missingId;
      }

      // Reached only when every lookup succeeded. RootView is cast again for the root field,
      // giving the same object as mainlayout. Arguments must match the constructor's parameter
      // order exactly: many share a type, so a swap would still compile and store references under
      // the wrong field names.
      return new DashboardBinding((CoordinatorLayout) rootView, SliderDots, acc, accs, adb,
          addbalance, adduser, adsf, appTagline, appTitle, atachviewx, balance, balanceContainer,
          balanceIconText, balanceProgress, bottomNavigationView, card, cardImageSlider,
          cardTodayProfitHighlight, chpic, closeSideMenuButton, dlock, fd, five, flag, flag13, flag2,
          flag23, four, headerProfileImage, headerTextContainer, help, ivCircularUserImage, lev,
          link, logout, mainlayout, menuOverlay, menuTitle, myhistory, myusers, noadd, noticeb,
          notificationBell, onebd, pinchange, rowAboutUs, rowCommission, rowDeveloper, rowLimit,
          rowLogout, rowNotificationManage, rowOfferTerms, rowTodayProfit, scSpots, secr, secstep,
          sendmoney, set, shoping, sideMenuPanel, support, telegram, threebd, tname, topAppBar,
          tvMenuTodayProfit, twobd, viewpager, whatsapp, youtube);
    }
    // getResourceName gives the full "package:type/entry" form, for example
    // "com.evtebex.onetelecom:id/acc". The error therefore names the exact view rather than a
    // bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning null means no caller can hold a binding with a field unset.
    // The message is the fixed prefix followed by the resolved name. The String missingId on the
    // line above shares its name with the block label without conflict, because Java keeps labels
    // and variables in separate namespaces.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
