package me.dm7.barcodescanner.core;

public final class R {

    /////////////////////////////////////////////////////////////////
    // R.layout
    /////////////////////////////////////////////////////////////////

    /**
     * For layout resources.
     */
    public static final class layout {
        public static final int merge_camera_preview_view_finder = 2130903192;
    }

    /////////////////////////////////////////////////////////////////
    // R.integer
    /////////////////////////////////////////////////////////////////

    /**
     * For integer resources.
     */
    public static final class integer {
        public static final int viewfinder_border_length;
        public static final int viewfinder_border_width;

        static {
            viewfinder_border_length = 2131361799;
            viewfinder_border_width = 2131361800;
        }
    }

    /////////////////////////////////////////////////////////////////
    // R.id
    /////////////////////////////////////////////////////////////////

    /**
     * For IDs.
     */
    public static final class id {
        public static final int camera_preview = 2131231078;
        public static final int view_finder_view = 2131231079;
    }

    /////////////////////////////////////////////////////////////////
    // R.color
    /////////////////////////////////////////////////////////////////

    /**
     * For color resources.
     */
    public static final class color {
        public static final int viewfinder_border;
        public static final int viewfinder_laser;
        public static final int viewfinder_mask;

        static {
            viewfinder_border = 2131165263;
            viewfinder_laser = 2131165264;
            viewfinder_mask = 2131165265;
        }
    }
}
