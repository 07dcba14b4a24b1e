package com.quanoto.rpm.datastoragemodule.api.provider;

import a.a.b_2;
import a.a.e;
import com.quanoto.rpm.datastoragemodule.api.UploadPipeline;
import com.quanoto.rpm.datastoragemodule.api.storage.UploadController;
import javax.a.a_2;

public final class ApiModule_ProvideUploadControllerFactory implements b_2 {
  private final ApiModule module;

  private final a_2<UploadPipeline> pipelineProvider;

  public ApiModule_ProvideUploadControllerFactory(ApiModule module,
      a_2<UploadPipeline> pipelineProvider) {
    this.module = module;
    this.pipelineProvider = pipelineProvider;
  }

  @Override
  public Object d() {
    return provideUploadController();
  }

  /**
   * Calls d() on the pipeline provider on every request, then hands the result to the static
   * checked method.
   */
  public UploadController provideUploadController() {
    return provideUploadControllerChecked(module, pipelineProvider.d());
  }

  public static ApiModule_ProvideUploadControllerFactory create(ApiModule module,
      a_2<UploadPipeline> pipelineProvider) {
    return new ApiModule_ProvideUploadControllerFactory(module, pipelineProvider);
  }

  /**
   * Static form, usable without a factory instance. The controller is the pipeline's getThrottle
   * result, which is passed to e.a with the non-null message.
   */
  public static UploadController provideUploadControllerChecked(ApiModule instance,
      UploadPipeline pipeline) {
    return e.a(instance.provideUploadController(pipeline), "Cannot return null from a non-@Nullable @Provides method");
  }
}
