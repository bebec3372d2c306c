/*
 * Supplies the search screen's two template adapters, one per Lazy. Each Lazy calls invoke only
 * once, so each grid gets its own adapter instance.
 */
package app.search.ui;

import app.ui.adapter.TemplateEffectAdapter;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class TemplateAdapterFactory extends Lambda<TemplateEffectAdapter> implements Function0<TemplateEffectAdapter> {

	// 0 builds the top adapter, 1 the bottom one
	public final int caseIndex;

	public TemplateAdapterFactory(int i) {

		super(0);

		this.caseIndex = i;

	}

	@Override
	public final TemplateEffectAdapter invoke() {

		// Both cases build an adapter with the same two false flags; the only difference is which
		// Lazy, and so which grid, receives it.
		switch (caseIndex) {

		case 0:

			return new TemplateEffectAdapter(false, false);

		case 1:

			return new TemplateEffectAdapter(false, false);

		}

		// can't happen
		throw null;

	}

	public static final TemplateAdapterFactory b = new TemplateAdapterFactory(0);

	public static final TemplateAdapterFactory c = new TemplateAdapterFactory(1);

}
