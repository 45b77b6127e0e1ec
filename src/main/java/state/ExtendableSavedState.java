/*
 * Carries a parent saved state plus a map from String keys to Bundles across a Parcel.
 * writeToParcel writes the parent state, then the entry count, then all keys as one string array
 * and all Bundles as one typed array in the same index order. The private Parcel constructor reads
 * them back in exactly that order and pairs keys[i] with bundles[i].
 */
package state;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.collection.SimpleArrayMap;
import androidx.customview.view.AbsSavedState;

public class ExtendableSavedState extends AbsSavedState {
    /**
     * Parcel readers use the two-argument method when they supply a class loader; the one-argument
     * form passes null on to the parent constructor.
     */
    public static final Parcelable.Creator<ExtendableSavedState> CREATOR = new Parcelable.ClassLoaderCreator<ExtendableSavedState>() {
        @Override
        public ExtendableSavedState createFromParcel(Parcel parcel) {
            return new ExtendableSavedState(parcel, null);
        }

        @Override
        public ExtendableSavedState createFromParcel(Parcel parcel, ClassLoader loader) {
            return new ExtendableSavedState(parcel, loader);
        }

        @Override
        public ExtendableSavedState[] newArray(int size) {
            return new ExtendableSavedState[size];
        }
    };
    public final SimpleArrayMap<String, Bundle> states;

    private ExtendableSavedState(Parcel parcel, ClassLoader loader) {
        super(parcel, loader);
        // The count written first sizes both arrays, so their lengths match what writeToParcel
        // wrote; with zero entries both arrays are empty and the map stays empty.
        int count = parcel.readInt();
        String[] keys = new String[count];
        parcel.readStringArray(keys);
        Bundle[] bundles = new Bundle[count];
        parcel.readTypedArray(bundles, Bundle.CREATOR);
        this.states = new SimpleArrayMap<>(count);

        for (int i = 0; i < count; ++i) {
            this.states.put(keys[i], bundles[i]);
        }

    }

    public ExtendableSavedState(Parcelable superState) {
        super(superState);
        this.states = new SimpleArrayMap<>();
    }

    @Override
    public String toString() {
        return "ExtendableSavedState{" + Integer.toHexString(System.identityHashCode(this)) + " states=" + this.states + "}";
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        super.writeToParcel(parcel, flags);
        int size = this.states.size();
        parcel.writeInt(size);
        String[] keys = new String[size];
        Bundle[] bundles = new Bundle[size];

        for (int i = 0; i < size; ++i) {
            keys[i] = this.states.keyAt(i);
            bundles[i] = this.states.valueAt(i);
        }

        parcel.writeStringArray(keys);
        parcel.writeTypedArray(bundles, 0);
    }
}
