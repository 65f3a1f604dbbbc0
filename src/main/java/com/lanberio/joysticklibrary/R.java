package com.lanberio.joysticklibrary;

public final class R {
	private R() {}

	public static final class attr {
		public static final int backgroundDrawable = 0x7f030079;
		public static final int buttonColor = 0x7f0300a5;
		public static final int buttonDrawable = 0x7f0300a7;
		public static final int padColor = 0x7f030274;
		public static final int percentage = 0x7f030282;
		public static final int stayPut = 0x7f0302f2;

		private attr() {}
	}
	public static final class string {
		public static final int app_name = 0x7f0f001e;

		private string() {}
	}
	public static final class styleable {
		public static final int[] JoyStick = { 0x7f030079, 0x7f0300a5, 0x7f0300a7, 0x7f030274, 0x7f030282, 0x7f0302f2 };
		public static final int JoyStick_backgroundDrawable = 0;
		public static final int JoyStick_buttonColor = 1;
		public static final int JoyStick_buttonDrawable = 2;
		public static final int JoyStick_padColor = 3;
		public static final int JoyStick_percentage = 4;
		public static final int JoyStick_stayPut = 5;

		private styleable() {}
	}
}
