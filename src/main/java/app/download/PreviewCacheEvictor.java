/*
 * Pass-through map step that removes a template's preview video URL from PreviewUrlRegistry's
 * shared set and returns its input unchanged, so it can sit in a chain without altering the value.
 */
package app.download;

import com.taltarix.sliderget.model.TemplateEffectModel;

import kotlin.jvm.internal.Intrinsics;

import io.reactivex.functions.Function;

public final class PreviewCacheEvictor<T, R> implements Function<String, String> {
  public final TemplateEffectModel model;

  @Override
  public final String apply(String it) {
    Intrinsics.checkNotNullParameter(it, "it");
    PreviewUrlRegistry registry = PreviewUrlRegistry.INSTANCE;
    PreviewUrlRegistry.previewUrls.remove(this.model.getPreviewVideoUrl());
    return it;
  }

  public PreviewCacheEvictor(TemplateEffectModel templateEffectModel) {
    this.model = templateEffectModel;
  }
}
