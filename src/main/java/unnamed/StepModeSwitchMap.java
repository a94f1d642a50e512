package unnamed;

public abstract class StepModeSwitchMap {
   // Case labels for switches over StepMode, indexed by ordinal
   public static final int[] CASE_BY_ORDINAL = new int[StepMode.values().length];

   static {
      try {
         // Ordinal 2 selects case 1; all other ordinals keep 0.
         CASE_BY_ORDINAL[2] = 1;
      } catch (NoSuchFieldError ignored) {
      }

   }
}
