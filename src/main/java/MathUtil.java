/**
 * Holds resource names, tuning constants and small integer helpers. The two scaleHundredth
 * variants return value * 100 / 100, which is the value itself unless the product overflows.
 * scaleWidth and scaleHeight map thousandths onto the 176 x 208 game area, so scaleHeight(1000) is
 * 208.
 */
public final class MathUtil {
    static String[] imagePaths = new String[]{"", "loading2", "", "bg", "menu", "balonm", "", "header", "win", "", "selector", "", "tabla", "numeros", "winner", "s1", "s2", "s3", "s4", "s5", "s6", "s7", "s8", "s9", "s10", "s11", "s12", "s13", "s14", "s15", "s16", "s17", "s18", "s19", "s20", "s21", "s22", "s23", "s24", "s25", "s26", "s27", "s28", "s29", "s30", "s31", "s32", "svacio", "x", "bg1", "publico", "bg2", "mup", "mdowna", "mdownb", "spor1", "balon", "sbalon", "red", "palo", "larguero", "porteria", "balone", "puntoe", "fuerza", "indi", "indi2"};
   /**
    * Indices 0 to 4 are MIDI tracks and 5 to 14 are AMR clips.
    */
   static final String[] soundNames = new String[]{"splash.mid", "menu.mid", "win.mid", "lose.mid", "champion.mid", "tiro1.amr", "tiro2.amr", "parada1.amr", "parada2.amr", "poste.amr", "gente1.amr", "gente2.amr", "silbato.amr", "gol.amr", "fallo.amr"};
   /**
    * Ticks a second: one frame lasts 33 ms.
    */
   static final int frameRate = 30;
   // First steps of the direction sweep, the curl knob and the power bar of ShotScreen.
   static final int initialMeterStep = 10;
   static final int initialSpinStep = 5;
   static final int initialSliderStep = 4;
   static final int TEAM_SIZE = 20;
   static final int HALF_TEAM_SIZE = 10;
   static final int CELL_WIDTH = 5;
   /**
    * LeafCell's blink half-period, in frames.
    */
   static final int CELL_HEIGHT = 6;
   static final int CELL_SPACING = 6;
   static final int ROW_HEIGHT = 5;
   /**
    * PIECE_LENGTHS and PIECE_STEPS hold seven entries each; PIECE_A_SIZES and PIECE_B_SIZES hold
    * three each.
    */
   static final int[] PIECE_LENGTHS = new int[]{8, 4, 4, 8, 8, 8, 8};
   static final int LINE_WIDTH = 4;
   static final int[] PIECE_STEPS = new int[]{2, 10, 3, 3, 3, 3, 3};
   static final int[] PIECE_A_SIZES = new int[]{8, 4, 4};
   static final int[] PIECE_B_SIZES = new int[]{2, 9, 9};

   public static int scaleHundredth(int value) {
      return value * 100 / 100;
   }

   public static int scaleHundredthAlt(int value) {
      return value * 100 / 100;
   }

   public static int scaleWidth(int value) {
      // Example: 500 thousandths gives 88 pixels. Integer division rounds toward zero, so
      // scaleWidth(10) is 1.
      return value * 176 / 1000;
   }

   public static int scaleHeight(int value) {
      return value * 208 / 1000;
   }

   /**
    * A random number from range up to 2 * range - 1, so it is never below range.
    */
   public static int randomInt(int range) {
      return range + GameThread.nextRandom(range);
   }

   /**
    * A random offset from -range / 2 up to range / 2 - 1.
    */
   public static int randomOffset(int range) {
      return GameThread.nextRandom(range) - (range >> 1);
   }

   public static int scaleWidthAlt(int value) {
      return value * 176 / 1000;
   }

    public static final String[] resourceNames = new String[]{"lfont", "sfont", "lfontw", "sfontw", "c1", "c2", "c3", "c4", "c5", "c6", "c7", "c8", "pheader", "pend"};
    /**
     * Fourteen entries, as many as resourceNames.
     */
    public static final short[] atlasOffsets = new short[]{1284, 774, 221, 221, 84, 72, 18, 462, 189, 48, 9, 12, 253, 12};
}
