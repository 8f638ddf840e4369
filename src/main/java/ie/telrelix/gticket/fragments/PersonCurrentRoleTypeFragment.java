/*
 * Shows the roles a person is allowed to take and reports the role type the user picks.
 * newInstance puts the person id and a preselected role type id in the arguments. onCreate loads
 * that person's allowed roles into an adapter with a green highlight, and onResume highlights the
 * preselected role. A tap highlights its row, keeps its role type id and passes it to the host
 * through OnChangeRoleTypeListener.
 */
package ie.telrelix.gticket.fragments;

import android.app.Activity;
import android.app.ListFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import ie.telrelix.gticket.R;
import ie.telrelix.gticket.adapters.OneLineArrayAdapter;
import ie.telrelix.gticket.application.GApplication;
import ie.telrelix.models.PersonAllowedRole;

import java.util.List;

public class PersonCurrentRoleTypeFragment extends ListFragment {

    private static final String ARG_PERSON_ID = "PersonID";
    private static final String ARG_SELECTED_ROLE_TYPE_ID = "SelectedRoleTypeID";
    private long personId;
    /**
     * Role type id to highlight; -1 turns off preselection, and each tap replaces it.
     */
    private int selectedTypeId;
    private List<PersonAllowedRole> roles;
    private OnChangeRoleTypeListener listener;
    private OneLineArrayAdapter<PersonAllowedRole> adapter;
    private Activity activity;

    public static PersonCurrentRoleTypeFragment newInstance(long personId, int roleTypeId) {
        PersonCurrentRoleTypeFragment fragment = new PersonCurrentRoleTypeFragment();
        Bundle args = new Bundle();
        args.putLong(ARG_PERSON_ID, personId);
        args.putInt(ARG_SELECTED_ROLE_TYPE_ID, roleTypeId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no arguments the fragment loads no roles and sets no adapter.
        if (getArguments() == null) {
            return;
        }
        personId = getArguments().getLong(ARG_PERSON_ID);
        selectedTypeId = getArguments().getInt(ARG_SELECTED_ROLE_TYPE_ID);
        roles = GApplication.getDataSource().getPersonAllowedRoleTypeNames(personId);
        int green = getActivity().getResources().getColor(R.color.green);
        adapter = new OneLineArrayAdapter<>(
                getActivity(),
                R.layout.list_item_darkred_generic,
                roles,
                green);
        adapter.setNotifyOnChange(true);
        setListAdapter(adapter);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Applied again on every resume, so the last tapped role stays highlighted.
        if(selectedTypeId != -1){
            int index = getAdapterItemPosition(selectedTypeId);
            adapter.setSelectedIndex(index);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_check_person_duty_roster_role_types, container, false);
    }

    @Override
    public void onListItemClick(ListView listView, View v, int position, long rowId) {
        adapter.setSelectedIndex(position);
        // Takes the id from the same position in roles, which the adapter wraps, so the position
        // and the row match.
        selectedTypeId = roles.get(position).getRoleTypeId();
        if(listener != null){
            listener.onRoleTypeChanged(selectedTypeId);
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // A host without the interface fails this cast, and the error is rethrown with the
            // activity named.
            listener = (OnChangeRoleTypeListener) activity;
            this.activity = activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement OnChangeRoleTypeListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }

    /**
     * Returns the first row whose role type id matches, so if several rows share an id the
     * earliest one wins. When none matches it returns 0, so the first row is highlighted.
     */
    private int getAdapterItemPosition(int roleTypeId){
        for(int i = 0; i < adapter.getCount(); i++){
            if(adapter.getItem(i).getRoleTypeId() == roleTypeId){
                return i;
            }
        }
        return 0;
    }

    public interface OnChangeRoleTypeListener {
        void onRoleTypeChanged(int roleTypeId);
    }
}
