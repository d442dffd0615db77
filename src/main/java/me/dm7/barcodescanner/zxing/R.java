package me.dm7.barcodescanner.zxing;

public final class R {
    public static final class layout {
        public static final int merge_camera_preview_view_finder = me.dm7.barcodescanner.core.R.layout.merge_camera_preview_view_finder;
    }

    public static final class integer {
        public static final int viewfinder_border_length = 2131361799;
        public static final int viewfinder_border_width = 2131361800;
    }

    public static final class id {
        public static final int camera_preview = me.dm7.barcodescanner.core.R.id.camera_preview;
        public static final int view_finder_view = me.dm7.barcodescanner.core.R.id.view_finder_view;
    }

    public static final class color {
        public static final int viewfinder_border = 2131165263;
        public static final int viewfinder_laser = 2131165264;
        public static final int viewfinder_mask = 2131165265;
    }
}
