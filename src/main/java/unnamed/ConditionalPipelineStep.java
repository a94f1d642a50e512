package unnamed;

public final class ConditionalPipelineStep implements w80 {
   public final PipelineContext context;
   public final w80 fallbackStep;
   public final w80 mainStep;
   public final w80 postStep;
   public final w80 preStep;
   public final PipelineResource resource;
   public final int stepIndex;

   public ConditionalPipelineStep(int stepIndex, w80 preStep, PipelineContext context, w80 mainStep, w80 postStep, PipelineResource resource, w80 fallbackStep) {
      this.stepIndex = stepIndex;
      this.preStep = preStep;
      this.context = context;
      this.mainStep = mainStep;
      this.postStep = postStep;
      this.resource = resource;
      this.fallbackStep = fallbackStep;
   }

   @Override
   public final Object e(Object composerArg, Object changedArg) {
      kp composer = (kp)composerArg;
      // A non-Number argument throws ClassCastException.
      int changed = ((Number)changedArg).intValue();
      // Passes the low bit and whether the low two bits differ from 2; changed = 2 gives (0,
      // false), changed = 3 gives (1, true).
      if (composer.O(changed & 1, (changed & 3) != 2)) {
         ScaffoldHost.c(this.stepIndex, this.preStep, this.context, this.mainStep, this.postStep, this.resource, fallbackStep, composer, 0);
      } else {
         composer.R();
      }

      return dw1.a;
   }
}
