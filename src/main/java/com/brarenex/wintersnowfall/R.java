package com.brarenex.wintersnowfall;

public final class R {
	private R() {}

	public static final class color {
		private color() {}

		public static int background_material_dark = 2130837504;
		public static int background_material_dark_1 = 2130837505;
		public static int background_material_dark_2 = 2130837506;
		public static int background_material_light = 2130837507;
	}

	public static final class drawable {
		private drawable() {}

		public static int ic_launcher = 2130968599;
		public static int list_bg = 2130968600;
		public static int setting_free = 2130968613;
		public static int setting_icon_lock = 2130968614;
		public static int setting_selected = 2130968615;
	}

	public static final class id {
		private id() {}

		public static int LinearLayoutLock = 2131034112;
		public static int btnAllApps = 2131034156;
		public static int btnBackToSettings = 2131034157;
		public static int btnMountainStyle = 2131034158;
		public static int btnRate = 2131034159;
		public static int btnShare = 2131034160;
		public static int btnSkyStyle = 2131034161;
		public static int btnSnowStyle = 2131034162;
		public static int btnStaticItemsPurchase = 2131034163;
		public static int btnStaticItemsPurchaseText = 2131034164;
		public static int cbBlink = 2131034165;
		public static int cbLight = 2131034166;
		public static int cbSnow = 2131034167;
		public static int container = 2131034169;
		public static int grid_item_image = 2131034173;
		public static int imageViewFree = 2131034177;
		public static int imageViewSelect = 2131034178;
		public static int listview = 2131034184;
		public static int primerdivisor = 2131034190;
		public static int sbCloud = 2131034193;
		public static int sbQuantityOfSnow = 2131034194;
		public static int sbSnow = 2131034195;
		public static int sbSpeedOfTree = 2131034196;
		public static int scrollableContents = 2131034197;
		public static int textView1 = 2131034209;
		public static int textViewDescription = 2131034210;
		public static int txtDescriptionStaticItemsPurchase = 2131034213;
		public static int txtPrice = 2131034214;
		public static int txtTitleStaticItemsPurchase = 2131034215;
		public static int txtVVersionName = 2131034216;
	}

	public static final class layout {
		private layout() {}

		public static int custom_button = 2131165184;
		public static int holder = 2131165186;
		public static int item = 2131165187;
		public static int items = 2131165188;
		public static int main = 2131165189;
	}

	public static final class string {
		private string() {}

		public static int app_name = 2131296256;
		public static int app_name_by = 2131296257;
		public static int pref_help = 2131296276;
		public static int versionName = 2131296278;
		public static int wallpaper_settings = 2131296279;
	}

	public static final class style {
		private style() {}

		public static int themeBlue = 2131361799;
	}

	public static final class xml {
		private xml() {}

		public static int livewallpaper = 2131492865;
		public static int wallpaper_settings = 2131492866;
	}
}
