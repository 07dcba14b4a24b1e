/*
 * Supplies UploadPipeline.Builder instances through Dagger's Factory interface. Each get call goes
 * through providePipeline, which pulls fresh values from the three held providers and passes them,
 * with the held PipelineModule, to the static checked method. That method calls createPipeline,
 * which constructs a new builder every time, so two get calls yield two distinct builders. A null
 * result would make Preconditions.checkNotNull throw NullPointerException with the stated message.
 */
package com.quanoto.rpm.datastoragemodule.api.provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import com.quanoto.rpm.datastoragemodule.api.UploadPipeline;
import com.quanoto.rpm.datastoragemodule.format.FileIndexDao;
import com.quanoto.rpm.datastoragemodule.service.StorageManager;
import com.quanoto.rpm.datastoragemodule.upload.UploadCounter;
import javax.inject.Provider;

public final class PipelineModule_ProvidePipelineFactory implements Factory<UploadPipeline.Builder> {
  private final PipelineModule module;

  private final Provider<StorageManager> storageManagerProvider;

  private final Provider<FileIndexDao> indexHelperProvider;

  /**
   * Provider of the UploadCounter, passed as the third argument to createPipeline.
   */
  private final Provider<UploadCounter> uploadProvider;

  public PipelineModule_ProvidePipelineFactory(
      PipelineModule module,
      Provider<StorageManager> storageManagerProvider,
      Provider<FileIndexDao> indexHelperProvider,
      Provider<UploadCounter> uploadProvider) {
    this.module = module;
    this.storageManagerProvider = storageManagerProvider;
    this.indexHelperProvider = indexHelperProvider;
    this.uploadProvider = uploadProvider;
  }

  @Override
  public UploadPipeline.Builder get() {
    return providePipeline();
  }

  public UploadPipeline.Builder providePipeline() {
    // Calls get() on all three providers again for every request, in storage manager, index helper,
    // counter order.
    return providePipelineChecked(module, storageManagerProvider.get(), indexHelperProvider.get(), uploadProvider.get());
  }

  /**
   * Only stores the module and the providers; none of them is queried until get or providePipeline
   * runs.
   */
  public static PipelineModule_ProvidePipelineFactory create(
      PipelineModule module,
      Provider<StorageManager> storageManagerProvider,
      Provider<FileIndexDao> indexHelperProvider,
      Provider<UploadCounter> uploadProvider) {
    return new PipelineModule_ProvidePipelineFactory(module, storageManagerProvider, indexHelperProvider, uploadProvider);
  }

  /**
   * Argument order here matches createPipeline: storage manager, index DAO, counter.
   */
  public static UploadPipeline.Builder providePipelineChecked(PipelineModule instance, StorageManager storageManager, FileIndexDao indexHelper, UploadCounter uploadCounter) {
    return Preconditions.checkNotNull(instance.createPipeline(storageManager, indexHelper, uploadCounter), "Cannot return null from a non-@Nullable @Provides method");
  }
}
