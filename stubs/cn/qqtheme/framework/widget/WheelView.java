// Stand-in for AndroidPicker 1.5.x cn.qqtheme.framework.widget.WheelView: only the DividerConfig holder is used.
package cn.qqtheme.framework.widget;

public class WheelView {

    public static class DividerConfig {

        protected float ratio;

        public DividerConfig setRatio(float ratio) {
            this.ratio = ratio;
            return this;
        }
    }
}
