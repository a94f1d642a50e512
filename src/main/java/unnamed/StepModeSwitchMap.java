package unnamed;

public abstract class StepModeSwitchMap {
   // Case labels for switches over StepMode, indexed by ordinal
   public static final int[] $SwitchMap$unnamed$StepMode = new int[1 * StepMode.values().length];

   static {
      try {
         // Ordinal 2 selects case 1; all other ordinals keep 0.
         $SwitchMap$unnamed$StepMode[2] = 1;
      } catch (NoSuchFieldError ignored) {
      }

   }
}
