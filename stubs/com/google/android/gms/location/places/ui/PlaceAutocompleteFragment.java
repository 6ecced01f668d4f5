// Stand-in for Google Play services places, which is not served: a search field whose search
// hands the typed name to the device's Geocoder (kept in the field geocoder). The first address
// found becomes the selected place, with the typed name; no address, or a geocoder failure, is an
// error.
package com.google.android.gms.location.places.ui;

import android.app.Fragment;
import android.location.Address;
import android.location.Geocoder;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.places.AutocompleteFilter;
import com.google.android.gms.location.places.Place;
import com.google.android.gms.maps.model.LatLng;

import java.util.List;

public class PlaceAutocompleteFragment extends Fragment {

    private Geocoder geocoder;
    private EditText input;
    private CharSequence text = "";
    private AutocompleteFilter filter;
    private PlaceSelectionListener listener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        geocoder = new Geocoder(getActivity());
        LinearLayout layout = new LinearLayout(getActivity());
        input = new EditText(getActivity());
        input.setHint("Cauta localitatea");
        input.setText(text);
        layout.addView(input, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        Button search = new Button(getActivity());
        search.setText("Cauta");
        search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                search(input.getText().toString());
            }
        });
        layout.addView(search);
        return layout;
    }

    public void setText(CharSequence text) {
        this.text = text;
        if (input != null) {
            input.setText(text);
        }
    }

    /**
     * The filter is kept but never applied, whereas the Play services fragment limits its
     * suggestions to the filter's place type.
     */
    public void setFilter(AutocompleteFilter filter) {
        this.filter = filter;
    }

    public void setOnPlaceSelectedListener(PlaceSelectionListener listener) {
        this.listener = listener;
    }

    private void search(final String name) {
        // Searches through Geocoder on the Cauta button, whereas the Play services fragment opens
        // its own autocomplete screen.
        geocoder.getFromLocationName(name, 1, new Geocoder.GeocodeListener() {
            @Override
            public void onGeocode(final List<Address> addresses) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (addresses.isEmpty()) {
                            listener.onError(new Status(CommonStatusCodes.ERROR, "no place named " + name));
                            return;
                        }
                        final LatLng latLng = new LatLng(addresses.get(0).getLatitude(), addresses.get(0).getLongitude());
                        listener.onPlaceSelected(new Place() {
                            @Override
                            public CharSequence getName() {
                                // The place takes the typed text as its name, whereas a Play
                                // services place carries the name returned by the Places API.
                                return name;
                            }

                            @Override
                            public LatLng getLatLng() {
                                return latLng;
                            }
                        });
                    }
                });
            }

            @Override
            public void onError(final String errorMessage) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        listener.onError(new Status(CommonStatusCodes.ERROR, errorMessage));
                    }
                });
            }
        });
    }
}
