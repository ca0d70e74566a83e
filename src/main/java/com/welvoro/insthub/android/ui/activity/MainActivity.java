/*
 * Hosts a sliding side menu and a bottom radio bar. Both of them swap fragments into the content
 * area through switchContent, which hides the current fragment and adds or shows the next one.
 * mCurrentFragment tracks the visible fragment so each later switch knows what to hide. Side-menu
 * choices arrive as MenuItem events on EventBus, which is registered at the end of onCreate and
 * unregistered in onDestroy. Back presses go through a double-press exit helper.
 */
package com.welvoro.insthub.android.ui.activity;

import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.welvoro.insthub.android.R;
import com.readystatesoftware.systembartint.SystemBarTintManager;
import com.welvoro.insthub.android.common.DoubleClickExitHelper;
import com.welvoro.insthub.android.model.MenuItem;
import com.welvoro.insthub.android.ui.basic.BaseFragment;
import com.welvoro.insthub.android.ui.fragment.BooksFragment;
import com.welvoro.insthub.android.ui.fragment.CollectFragment;
import com.welvoro.insthub.android.ui.fragment.HomeFragment;
import com.welvoro.insthub.android.ui.fragment.MemberFragment;
import com.welvoro.insthub.android.ui.fragment.MenuFragment;
import com.welvoro.insthub.android.ui.fragment.MessageFragment;
import com.welvoro.insthub.android.ui.fragment.OrdersFragment;
import com.welvoro.insthub.android.ui.fragment.PublishFragment;
import com.welvoro.insthub.android.ui.fragment.UserFragment;
import com.external.android.view.sliding.BaseSlidingFragmentActivity;
import com.external.android.view.sliding.SlidingMenu;
import de.greenrobot.event.EventBus;

public class MainActivity extends BaseSlidingFragmentActivity implements
        SlidingMenu.OnOpenListener, SlidingMenu.OnCloseListener {
    private SlidingMenu mSlidingMenu;
    /**
     * Null until the first switchContent call, then passed as the "from" argument on every later
     * switch.
     */
    private BaseFragment mCurrentFragment;
    private RadioGroup mRadioGroup;

    private DoubleClickExitHelper mDoubleClickExitHelper;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        // The menu is set up before setContentView: it sets the behind view and commits
        // MenuFragment into R.id.menu_fragment, which belongs to slidingmenu_menu rather than the
        // content layout.
        initSlidingMenu();
        setTranslucentStatus();
        setContentView(R.layout.slidingmenu_content);
        // Views can only be found after setContentView has inflated slidingmenu_content.
        // bindEventListener needs the mRadioGroup found here, and bindData needs the R.id.content
        // container.
        bindViewById();
        bindData();
        bindEventListener();
        ResisterEventObserver();
    }

    protected void bindViewById() {
        /*底部菜单*/
        mRadioGroup = (RadioGroup) findViewById(R.id.radioGroup);
        mDoubleClickExitHelper = new DoubleClickExitHelper(this);
    }

    protected void bindData() {
        // mCurrentFragment is still null at this point, so nothing is hidden and the home fragment
        // is added as the first content.
        switchContent(mCurrentFragment,HomeFragment.getInstance());
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void ResisterEventObserver() {
        // Delivers each posted MenuItem event to the method named OpenMenuItemEvent. Renaming that
        // method would stop menu navigation without any compile error.
        EventBus.getDefault().register(this, "OpenMenuItemEvent", MenuItem.class);
    }

    private void unRegisterEventOvserver() {
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Once unregistered, the bus no longer calls into this destroyed activity.
        unRegisterEventOvserver();
    }

    private void initSlidingMenu() {
        final DisplayMetrics dm = new DisplayMetrics();
        this.getWindowManager().getDefaultDisplay().getMetrics(dm);
        final int widthPixels = dm.widthPixels;
        setBehindContentView(R.layout.slidingmenu_menu);
        FragmentTransaction mFragementTransaction = getSupportFragmentManager().beginTransaction();
        Fragment mFrag = new MenuFragment();
        mFragementTransaction.replace(R.id.menu_fragment, mFrag);
        mFragementTransaction.commit();
        // customize the SlidingMenu
        mSlidingMenu = getSlidingMenu();
        mSlidingMenu.setMode(0);
        mSlidingMenu.setFadeDegree(1.0f);
        mSlidingMenu.setFadeEnabled(true);
        // The menu behind moves at about a third of the content's speed: dragging the content 300
        // px moves the menu about 100 px.
        mSlidingMenu.setBehindScrollScale(0.333f);
        mSlidingMenu.setShadowWidthRes(R.dimen.shadow_width);
        mSlidingMenu.setBehindOffsetRes(R.dimen.slidingmenu_offset);
        mSlidingMenu.setTouchModeAbove(0);
        mSlidingMenu.setShadowDrawable(R.drawable.sidebar_right_shadow);
    }

    /**
     * Shows "to" in R.id.content and hides "from" when it is not null. Fragments are compared by
     * reference, so asking for the fragment already on screen does nothing; tapping the home tab
     * while home is shown is one example. A fragment's isAddeded flag decides the path: it is
     * added the first time and only shown after that, so hidden fragments keep their views.
     */
    public void switchContent(BaseFragment from, BaseFragment to) {
        if (to != from) {
            mCurrentFragment = to;
            FragmentTransaction mFragementTransaction = getSupportFragmentManager().beginTransaction();
            if (from != null) {
                mFragementTransaction.hide(from);
            }
            if (!to.isAddeded()) { // 先判断是否被add过
                // The flag is set before the commit, so a later switch back to this fragment uses
                // show() instead of adding it to the container a second time.
                to.setIsAddeded(true);
                mFragementTransaction.add(R.id.content, to).commit(); // 隐藏当前的fragment，add下一个到Activity中
            } else {
                mFragementTransaction.show(to).commit(); // 隐藏当前的fragment，显示下一个
            }
        }
    }

    protected void bindEventListener() {

        /*底部菜单显示页面*/
        mRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() { // RadioGroup切换监听
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Each bottom tab maps to one fragment. Any other id leaves the content unchanged.
                switch (checkedId) {
                    case R.id.radio_menu_home:// 首页
                        switchContent(mCurrentFragment,HomeFragment.getInstance());
                        break;
                    case R.id.radio_menu_qcode:// 二维码
                        switchContent(mCurrentFragment,PublishFragment.getInstance());
                        break;
                    case R.id.radio_menu_message:// 消息
                        switchContent(mCurrentFragment,MessageFragment.getInstance());
                        break;
                    case R.id.radio_menu_me:// 我
                        switchContent(mCurrentFragment,UserFragment.getInstance());
                        break;
                    default:
                        break;
                }
            }
        });
    }

    /**
     * 设置沉浸式状态栏
     */
    private void setTranslucentStatus() {
        // 设置沉浸式状态栏
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Window win = getWindow();
            WindowManager.LayoutParams winParams = win.getAttributes();
            // FLAG_TRANSLUCENT_STATUS exists only from KitKat on. It is OR-ed into the current
            // flags so that flags already set on the window are kept.
            final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
            winParams.flags |= bits;
            win.setAttributes(winParams);
        }
        // 创建状态栏的管理实例
        SystemBarTintManager tintManager = new SystemBarTintManager(this);
        // 激活状态栏设置
        tintManager.setStatusBarTintEnabled(true);
        // 激活导航栏设置
        tintManager.setNavigationBarTintEnabled(false);
        // 设置一个颜色给系统栏
        tintManager.setTintColor(R.color.actionbar_color);
        // 设置一个状态栏资源
        tintManager.setNavigationBarTintResource(R.color.actionbar_color);
        tintManager.setStatusBarTintResource(R.color.actionbar_color);
    }

    @Override
    public void onOpen() {

    }

    @Override
    public void onClose() {

    }

    Boolean openOrClose = false;

    /**
     * EventBus calls this with the MenuItem posted from the side menu, and its menuItem code is
     * mapped to a fragment. The menu then slides closed in every case, so an unknown code only
     * closes it.
     */
    public void OpenMenuItemEvent(MenuItem item) {
        switch (item.menuItem) {
            case MenuItem.MENU_SYS_MSG:
                switchContent(mCurrentFragment,MessageFragment.getInstance());
                break;
            case MenuItem.MENU_HOME:
                switchContent(mCurrentFragment,HomeFragment.getInstance());
                break;
            case MenuItem.MENU_ORDER_LIST:
                switchContent(mCurrentFragment,OrdersFragment.getInstance());
                break;
            case MenuItem.MENU_MEMBER:
                switchContent(mCurrentFragment,MemberFragment.getInstance());
                break;
            case MenuItem.MENU_COLLECT:
                switchContent(mCurrentFragment,CollectFragment.getInstance());
                break;
            case MenuItem.MENU_BOOKS:
                switchContent(mCurrentFragment,BooksFragment.getInstance());
                break;
            case MenuItem.MENU_PUBLISH:
                switchContent(mCurrentFragment,PublishFragment.getInstance());
                break;
            default:
                break;
        }
        getSlidingMenu().showContent(true);
    }

    /**
     * Only a back key-down is handled here. When openOrClose is false, the back_exit_tips toast is
     * shown and DoubleClickExitHelper decides the result. When it is true, the press is consumed.
     * Every other key gets the default handling.
     */
    @Override

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean flag;
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (!openOrClose) {
                showCustomToast(getString(R.string.back_exit_tips), R.id.fragment_layout);
                flag = mDoubleClickExitHelper.onKeyDown(keyCode, event);
            } else {
                flag = true;
            }
        } else {
            flag = super.onKeyDown(keyCode, event);
        }
        return flag;
    }

    public void showCustomToast(String msg, int view_position) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }



}
