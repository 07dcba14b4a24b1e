package com.quanoto.rpm.datastoragemodule.api.provider;

import a.a.b_2;
import a.a.e;
import com.quanoto.rpm.datastoragemodule.api.UploadPipeline;
import com.quanoto.rpm.datastoragemodule.upload.UploadCounterObserver;
import javax.a.a_2;

public final class ApiModule_ProvideUploadManagerFactory implements b_2 {
  private final ApiModule module;

  private final a_2<UploadPipeline> pipelineProvider;

  public ApiModule_ProvideUploadManagerFactory(ApiModule module,
      a_2<UploadPipeline> pipelineProvider) {
    this.module = module;
    this.pipelineProvider = pipelineProvider;
  }

  @Override
  public Object d() {
    return provideUploadManager();
  }

  /**
   * Calls d() on the pipeline provider on every request, then hands the result to the static
   * checked method.
   */
  public UploadCounterObserver provideUploadManager() {
    return provideUploadManagerChecked(module, pipelineProvider.d());
  }

  public static ApiModule_ProvideUploadManagerFactory create(ApiModule module,
      a_2<UploadPipeline> pipelineProvider) {
    return new ApiModule_ProvideUploadManagerFactory(module, pipelineProvider);
  }

  /**
   * Static form, usable without a factory instance. The observer is the pipeline's getSession
   * result, which is passed to e.a with the non-null message.
   */
  public static UploadCounterObserver provideUploadManagerChecked(ApiModule instance,
      UploadPipeline pipeline) {
    return e.a(instance.provideUploadManager(pipeline), "Cannot return null from a non-@Nullable @Provides method");
  }
}
