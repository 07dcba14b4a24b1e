/*
 * Supplies an UploadCounterObserver through Dagger's Factory interface. A call to get passes
 * through provideUploadManager, which takes a fresh value from the pipeline provider and hands it,
 * with the held ApiModule, to the static checked method. That method calls
 * ApiModule.provideUploadManager and throws NullPointerException with the stated message if the
 * result is null.
 */
package com.quanoto.rpm.datastoragemodule.api.provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import com.quanoto.rpm.datastoragemodule.api.UploadPipeline;
import com.quanoto.rpm.datastoragemodule.upload.UploadCounterObserver;
import javax.inject.Provider;

public final class ApiModule_ProvideUploadManagerFactory implements Factory<UploadCounterObserver> {
  private final ApiModule module;

  private final Provider<UploadPipeline> pipelineProvider;

  public ApiModule_ProvideUploadManagerFactory(ApiModule module,
      Provider<UploadPipeline> pipelineProvider) {
    this.module = module;
    this.pipelineProvider = pipelineProvider;
  }

  @Override
  public UploadCounterObserver get() {
    return provideUploadManager();
  }

  /**
   * Calls get() on the pipeline provider on every request, then hands the result to the static
   * checked method.
   */
  public UploadCounterObserver provideUploadManager() {
    return provideUploadManagerChecked(module, pipelineProvider.get());
  }

  /**
   * Only stores the module and provider; the pipeline provider is first queried when get is
   * called.
   */
  public static ApiModule_ProvideUploadManagerFactory create(ApiModule module,
      Provider<UploadPipeline> pipelineProvider) {
    return new ApiModule_ProvideUploadManagerFactory(module, pipelineProvider);
  }

  public static UploadCounterObserver provideUploadManagerChecked(ApiModule instance,
      UploadPipeline pipeline) {
    return Preconditions.checkNotNull(instance.provideUploadManager(pipeline), "Cannot return null from a non-@Nullable @Provides method");
  }
}
