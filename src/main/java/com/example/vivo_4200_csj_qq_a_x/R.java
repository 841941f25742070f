package com.example.vivo_4200_csj_qq_a_x;

public final class R {

    public static final class string {
        public static final int app_name = 2131361852;

        private string() {
        }
    }

    private R() {
    }
}
