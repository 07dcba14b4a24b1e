package com.quanoto.rpm.datastoragemodule.api.provider;

import a.a.b_2;
import a.a.e;
import com.quanoto.rpm.datastoragemodule.api.UploadPipeline;
import com.quanoto.rpm.datastoragemodule.api.storage.StreamSender;
import javax.a.a_2;

public final class ApiModule_ProvideStreamSenderFactory implements b_2 {
  private final ApiModule module;

  private final a_2<UploadPipeline> pipelineProvider;

  public ApiModule_ProvideStreamSenderFactory(ApiModule module, a_2<UploadPipeline> pipelineProvider) {
    this.module = module;
    this.pipelineProvider = pipelineProvider;
  }

  @Override
  public Object d() {
    return provideStreamSender();
  }

  /**
   * Calls d() on the pipeline provider on every request, then hands the result to the static
   * checked method.
   */
  public StreamSender provideStreamSender() {
    return provideStreamSenderChecked(module, pipelineProvider.d());
  }

  public static ApiModule_ProvideStreamSenderFactory create(ApiModule module,
      a_2<UploadPipeline> pipelineProvider) {
    return new ApiModule_ProvideStreamSenderFactory(module, pipelineProvider);
  }

  /**
   * Static form, usable without a factory instance. The sender is the pipeline's getDeleteWorker
   * result, which is passed to e.a with the non-null message.
   */
  public static StreamSender provideStreamSenderChecked(ApiModule instance,
      UploadPipeline pipeline) {
    return e.a(instance.provideStreamSender(pipeline), "Cannot return null from a non-@Nullable @Provides method");
  }
}
