/*
 * Supplies a StreamSender through Dagger's Factory interface. The get method delegates to
 * provideStreamSender, which reads a pipeline from the held provider and passes it, with the held
 * ApiModule, to the static checked method. That method calls ApiModule.provideStreamSender and
 * throws NullPointerException with the stated message when the module returns null, so get never
 * yields null.
 */
package com.quanoto.rpm.datastoragemodule.api.provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import com.quanoto.rpm.datastoragemodule.api.UploadPipeline;
import com.quanoto.rpm.datastoragemodule.api.storage.StreamSender;
import javax.inject.Provider;

public final class ApiModule_ProvideStreamSenderFactory implements Factory<StreamSender> {
  private final ApiModule module;

  private final Provider<UploadPipeline> pipelineProvider;

  public ApiModule_ProvideStreamSenderFactory(ApiModule module, Provider<UploadPipeline> pipelineProvider) {
    this.module = module;
    this.pipelineProvider = pipelineProvider;
  }

  @Override
  public StreamSender get() {
    return provideStreamSender();
  }

  /**
   * Calls get() on the pipeline provider on every request, then hands the result to the static
   * checked method.
   */
  public StreamSender provideStreamSender() {
    return provideStreamSenderChecked(module, pipelineProvider.get());
  }

  /**
   * Builds a factory around the given module and provider without calling either of them.
   */
  public static ApiModule_ProvideStreamSenderFactory create(ApiModule module,
      Provider<UploadPipeline> pipelineProvider) {
    return new ApiModule_ProvideStreamSenderFactory(module, pipelineProvider);
  }

  public static StreamSender provideStreamSenderChecked(ApiModule instance,
      UploadPipeline pipeline) {
    return Preconditions.checkNotNull(instance.provideStreamSender(pipeline), "Cannot return null from a non-@Nullable @Provides method");
  }
}
