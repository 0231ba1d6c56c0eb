package com.rockerhieu.rvadapter.endless;

public final class R {

    public static final class attr {
        public static final int layoutManager = 2130772072;
        public static final int reverseLayout = 2130772074;
        public static final int spanCount = 2130772073;
        public static final int stackFromEnd = 2130772075;
    }

    public static final class dimen {
        public static final int item_touch_helper_max_drag_scroll_per_frame = 2131361983;
    }

    public static final class id {
        public static final int item_touch_helper_previous_elevation = 2131689478;
    }

    public static final class layout {
        public static final int item_loading = 2130968642;
    }

    public static final class string {
        public static final int app_name = 2131230998;
    }

    public static final class styleable {
        public static final int RecyclerView_android_orientation = 0;
        public static final int RecyclerView_layoutManager = 1;
        public static final int RecyclerView_reverseLayout = 3;
        public static final int RecyclerView_spanCount = 2;
        public static final int RecyclerView_stackFromEnd = 4;
        public static final int[] RecyclerView = {16842948, 2130772072, 2130772073, 2130772074, 2130772075};
    }
}
