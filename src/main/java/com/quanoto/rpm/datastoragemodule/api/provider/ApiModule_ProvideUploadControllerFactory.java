/*
 * Supplies an UploadController through Dagger's Factory interface. The get method goes to
 * provideUploadController, which fetches a pipeline from the held provider and passes it, with the
 * held ApiModule, to the static checked method. There ApiModule.provideUploadController runs, and
 * a null result makes Preconditions.checkNotNull throw NullPointerException with the stated
 * message, so get never returns null.
 */
package com.quanoto.rpm.datastoragemodule.api.provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import com.quanoto.rpm.datastoragemodule.api.UploadPipeline;
import com.quanoto.rpm.datastoragemodule.api.storage.UploadController;
import javax.inject.Provider;

public final class ApiModule_ProvideUploadControllerFactory implements Factory<UploadController> {
  private final ApiModule module;

  private final Provider<UploadPipeline> pipelineProvider;

  public ApiModule_ProvideUploadControllerFactory(ApiModule module,
      Provider<UploadPipeline> pipelineProvider) {
    this.module = module;
    this.pipelineProvider = pipelineProvider;
  }

  @Override
  public UploadController get() {
    return provideUploadController();
  }

  /**
   * Calls get() on the pipeline provider on every request, then hands the result to the static
   * checked method.
   */
  public UploadController provideUploadController() {
    return provideUploadControllerChecked(module, pipelineProvider.get());
  }

  public static ApiModule_ProvideUploadControllerFactory create(ApiModule module,
      Provider<UploadPipeline> pipelineProvider) {
    return new ApiModule_ProvideUploadControllerFactory(module, pipelineProvider);
  }

  /**
   * Being static, it needs no factory instance, only the module and a pipeline that has already
   * been obtained.
   */
  public static UploadController provideUploadControllerChecked(ApiModule instance,
      UploadPipeline pipeline) {
    return Preconditions.checkNotNull(instance.provideUploadController(pipeline), "Cannot return null from a non-@Nullable @Provides method");
  }
}
