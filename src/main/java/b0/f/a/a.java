/*
 * Factory method implementation that returns an AppRequestManager built from all four given
 * arguments.
 */
package b0.f.a;

import android.content.Context;

import androidx.annotation.NonNull;

import app.image.loading.AppRequestManager;
import b0.f.a.o.h;
import b0.f.a.o.l;
import b0.f.a.o.m;

public final class a implements l.b {

  @Override
  @NonNull
  public j a(@NonNull c glide,
            @NonNull h lifecycle,
            @NonNull m requestManagerTreeNode,
            @NonNull Context context) {
    // Each call creates a new manager; nothing is cached here.
    return new AppRequestManager(glide, lifecycle, requestManagerTreeNode, context);
  }
}
