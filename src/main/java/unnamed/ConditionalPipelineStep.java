/*
 * Adapts seven captured values to a two-argument callback: invoke casts its arguments to a
 * Composer and an int flag set, asks the composer whether to run, and then either passes every
 * captured value plus the composer to ScaffoldHost.emitSlots or skips to the group end.
 */
package unnamed;

import kotlin.Unit;

public final class ConditionalPipelineStep implements ContentLambda {
   public final PipelineContext context;
   public final ContentLambda fallbackStep;
   public final ContentLambda mainStep;
   public final ContentLambda postStep;
   public final ContentLambda preStep;
   public final PipelineResource resource;
   public final int stepIndex;

   public ConditionalPipelineStep(int stepIndex, ContentLambda preStep, PipelineContext context, ContentLambda mainStep, ContentLambda postStep, PipelineResource resource, ContentLambda fallbackStep) {
      this.stepIndex = stepIndex;
      this.preStep = preStep;
      this.context = context;
      this.mainStep = mainStep;
      this.postStep = postStep;
      this.resource = resource;
      this.fallbackStep = fallbackStep;
   }

   @Override
   public final Object invoke(Object composerArg, Object changedArg) {
      Composer composer = (Composer)composerArg;
      // A composerArg that is not a Composer, or a changedArg that is not a Number, throws
      // ClassCastException.
      int changed = ((Number)changedArg).intValue();
      // Example: changed = 2 passes low bit 0 and false, since 2 & 3 equals 2; changed = 3 passes
      // 1 and true.
      if (composer.shouldExecute(changed & 1, (changed & 3) != 2)) {
         ScaffoldHost.emitSlots(this.stepIndex, this.preStep, this.context, this.mainStep, this.postStep, this.resource, fallbackStep, composer, 0);
      } else {
         // When shouldExecute declines, nothing is emitted and the composer moves past this group.
         composer.skipToGroupEnd();
      }

      // Both branches return Unit.INSTANCE.
      return Unit.INSTANCE;
   }
}
