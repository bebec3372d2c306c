package app.data.media;

public final class VolumeAdjustMapper<T, R> implements l0.a.t.c {
    public final float volume;

    public VolumeAdjustMapper(float volume) {
        this.volume = volume;
    }

    @Override
    public Object apply(Object o) {
        String path = (String) o;
        a0.y.c.j.e(path, "path");
        float volume = this.volume;
        l0.a.i observable = l0.a.i.e(new VolumeAdjuster<>(volume, path)).q(l0.a.v.a.b);
        a0.y.c.j.d(observable, "Observable.create<String…scribeOn(Schedulers.io())");
        return observable;
    }
}
