package com.quanoto.rpm.datastoragemodule.api.provider;

import a.a.b_2;
import a.a.e;
import com.quanoto.rpm.datastoragemodule.api.UploadPipeline;
import com.quanoto.rpm.datastoragemodule.format.FileIndexDao;
import com.quanoto.rpm.datastoragemodule.service.StorageManager;
import com.quanoto.rpm.datastoragemodule.upload.UploadCounter;
import javax.a.a_2;

/**
 * Holds the module and one provider for each createPipeline argument. No Builder is cached, so
 * every request yields a new one.
 */
public final class PipelineModule_ProvidePipelineFactory implements b_2 {
  private final PipelineModule module;

  private final a_2<StorageManager> storageManagerProvider;

  private final a_2<FileIndexDao> indexHelperProvider;

  private final a_2<UploadCounter> uploadProvider;

  public PipelineModule_ProvidePipelineFactory(
      PipelineModule module,
      a_2<StorageManager> storageManagerProvider,
      a_2<FileIndexDao> indexHelperProvider,
      a_2<UploadCounter> uploadProvider) {
    this.module = module;
    this.storageManagerProvider = storageManagerProvider;
    this.indexHelperProvider = indexHelperProvider;
    this.uploadProvider = uploadProvider;
  }

  @Override
  public Object d() {
    return providePipeline();
  }

  public UploadPipeline.Builder providePipeline() {
    // Calls d() on all three providers again for every request, in storage manager, index helper,
    // counter order.
    return providePipelineChecked(module, storageManagerProvider.d(), indexHelperProvider.d(), uploadProvider.d());
  }

  public static PipelineModule_ProvidePipelineFactory create(
      PipelineModule module,
      a_2<StorageManager> storageManagerProvider,
      a_2<FileIndexDao> indexHelperProvider,
      a_2<UploadCounter> uploadProvider) {
    return new PipelineModule_ProvidePipelineFactory(module, storageManagerProvider, indexHelperProvider, uploadProvider);
  }

  public static UploadPipeline.Builder providePipelineChecked(PipelineModule instance, StorageManager storageManager, FileIndexDao indexHelper, UploadCounter uploadCounter) {
    return e.a(instance.createPipeline(storageManager, indexHelper, uploadCounter), "Cannot return null from a non-@Nullable @Provides method");
  }
}
