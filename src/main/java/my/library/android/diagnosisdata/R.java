package my.library.android.diagnosisdata;

public final class R {
	private R() {}
	
	public static final class style {
		private style() {}
		
		public static final int AppBaseTheme = 0x7f0d0005;
		public static final int AppTheme = 0x7f0d0006;
	}
	
	public static final class string {
		private string() {}
		
		public static final int app_name = 0x7f0c001b;
	}
	
	public static final class anim {
		private anim() {}
		
		public static final int answer_fadein = 0x7f010011;
	}
	
	public static final class drawable {
		private drawable() {}
		
		public static final int ic_launcher = 0x7f0600b0;
	}
	
}
