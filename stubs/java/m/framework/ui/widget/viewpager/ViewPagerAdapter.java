// Stand-in for MobTools' pager adapter type, which CommonFragment declares and never uses.
package m.framework.ui.widget.viewpager;

public abstract class ViewPagerAdapter {
}
