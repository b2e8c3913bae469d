package com.midavo;

public final class R {
    public static final class drawable {
        public static final int main=0x7f02005a;
    }
    public static final class id {
        public static final int progressBar1=0x7f090004;
        public static final int update_progress=0x7f090005;
    }
    public static final class layout {
        public static final int progresslayout=0x7f030003;
        public static final int softupdate_progress=0x7f030004;
    }
    public static final class style {
        public static final int selectorDialog=0x7f050000;
    }
}
