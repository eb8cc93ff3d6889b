package in.obvetix.swipecardlib;

public final class R {
    public static final class attr {
        public static final int SwipeFlingPageStyle = 0x7f0101ee;
        public static final int SwipeFlingStyle = 0x7f0101e6;
        public static final int bottom_swipe_detect = 0x7f0101ed;
        public static final int left_swipe_detect = 0x7f0101ea;
        public static final int max_visible = 0x7f0101e9;
        public static final int min_adapter_stack = 0x7f0101e8;
        public static final int min_adapter_stack_page = 0x7f0101ef;
        public static final int right_swipe_detect = 0x7f0101eb;
        public static final int rotation_degrees = 0x7f0101e7;
        public static final int top_swipe_detect = 0x7f0101ec;
    }

    public static final class drawable {
        public static final int recs_like_oops_stamp = 0x7f0200ed;
        public static final int recs_like_stamp = 0x7f0200ee;
        public static final int recs_nope_stamp = 0x7f0200f0;
        public static final int recs_superlike_stamp = 0x7f0200f1;
    }

    public static final class string {
        public static final int app_name = 0x7f09008f;
    }

    public static final class style {
        public static final int SwipeFling = 0x7f0b0108;
    }

    public static final class styleable {
        public static final int SwipeCardView_SwipeFlingStyle = 0x00000000;
        public static final int SwipeCardView_bottom_swipe_detect = 0x00000007;
        public static final int SwipeCardView_left_swipe_detect = 0x00000004;
        public static final int SwipeCardView_max_visible = 0x00000003;
        public static final int SwipeCardView_min_adapter_stack = 0x00000002;
        public static final int SwipeCardView_right_swipe_detect = 0x00000005;
        public static final int SwipeCardView_rotation_degrees = 0x00000001;
        public static final int SwipeCardView_top_swipe_detect = 0x00000006;
        public static final int SwipePageView_SwipeFlingPageStyle = 0x00000000;
        public static final int SwipePageView_min_adapter_stack_page = 0x00000001;
        public static final int[] SwipeCardView = {R.attr.SwipeFlingStyle, R.attr.rotation_degrees, R.attr.min_adapter_stack, R.attr.max_visible, R.attr.left_swipe_detect, R.attr.right_swipe_detect, R.attr.top_swipe_detect, R.attr.bottom_swipe_detect};
        public static final int[] SwipePageView = {R.attr.SwipeFlingPageStyle, R.attr.min_adapter_stack_page};
    }
}
