/*
 * Collects a patient's name, phone and preferred date and time for the Doctor passed under "doc",
 * then posts the reservation to the server. setupTime chains a date picker into a time picker, and
 * together they build bestdate. Submit refuses while bestdate is empty; otherwise
 * sendReservationToServer sends the fields and disables submit until the reply. A reply with auth
 * true follows the reserveConfirmation_to_requestDone action. Any other outcome re-enables submit
 * and shows an error toast.
 */
package com.brisadex.ansejamedicallabs.ui.reservedoctor;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.navigation.Navigation;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.brisadex.ansejamedicallabs.Objects.Doctor;
import com.brisadex.ansejamedicallabs.R;
import com.brisadex.ansejamedicallabs.Utils.TaskRunner;
import com.brisadex.ansejamedicallabs.Utils.Utils;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONObject;

public class ReserveDoctorFinal extends Fragment {
    private View root;

    /**
     * Set in onCreate from the "doc" argument and read by onCreateView and
     * sendReservationToServer.
     */
    private Doctor doctor;

    @BindView(R.id.docname)
    TextInputEditText docname;
    @BindView(R.id.patientname)
    TextInputEditText patientname;
    @BindView(R.id.phonenumber)
    TextInputEditText phonenumber;
    @BindView(R.id.setdatetime)
    MaterialButton setdatetime;
    @BindView(R.id.submit)
    MaterialButton submit;

    /**
     * Empty until a date and then a time are picked, and submit refuses to send while it is
     * empty. After both pickers it holds "yyyy-MM-dd HH:mm:ss".
     */
    private String bestdate = "";

    public ReserveDoctorFinal() {
        // Required empty public constructor
    }
    public static ReserveDoctorFinal newInstance(String param1, String param2) {
        ReserveDoctorFinal fragment = new ReserveDoctorFinal();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            doctor = (Doctor) getArguments().getSerializable("doc");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        root = inflater.inflate(R.layout.fragment_reserve_doctor_final, container, false);
        ButterKnife.bind(this,root);
        // Needs doctor, so the fragment must be opened with a "doc" argument, as ListDoctors does.
        docname.setText(doctor.getTitle());
        // Must run after bind, since it attaches a listener to setdatetime.
        setupTime();
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (bestdate.equals(""))
                    Toast.makeText(getContext(),"Please select a valid date",Toast.LENGTH_SHORT).show();
                else sendReservationToServer();
            }
        });
        return root;
    }
    private void setupTime(){
        // One Calendar seeded with the current time and shared by both pickers: its fields give
        // the pickers their start values, and onDateSet writes the chosen day into it.
        final Calendar mCalendar = Calendar.getInstance();
        final TimePickerDialog timePickerDialog = new TimePickerDialog(getContext(), new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                // Pads single digits, so hour 9 and minute 5 append " 09:05:00", and hour 14 and
                // minute 30 append " 14:30:00", after the date onDateSet just wrote.
                bestdate += " "+(hourOfDay >9?hourOfDay:"0"+hourOfDay)+":"+(minute>9?minute:"0"+minute)+":00";
                setdatetime.setText(bestdate);
            }
        }, mCalendar.get(Calendar.HOUR_OF_DAY), mCalendar.get(Calendar.MINUTE), true) ;
        // A date without its time is not sent.
        timePickerDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                bestdate = "";
                setdatetime.setText(R.string.setdatetime);
            }
        });
        final DatePickerDialog datePickerDialog = new DatePickerDialog(getContext(), new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                mCalendar.set(Calendar.YEAR,year);
                // DatePicker months count from 0 like Calendar.MONTH, so month goes in unchanged.
                mCalendar.set(Calendar.MONTH, month);
                mCalendar.set(Calendar.DATE, dayOfMonth);
                // Replaces rather than appends, so picking again drops the earlier date and time;
                // Locale.US keeps the digits ASCII whatever the device locale.
                bestdate = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(mCalendar.getTime());
                // The time picker opens only after a date is set, which is what puts the date
                // before the time in bestdate.
                timePickerDialog.show();
            }
        }, mCalendar.get(Calendar.YEAR), mCalendar.get(Calendar.MONTH), mCalendar.get(Calendar.DATE));
        // Runs before any date is chosen, so the minimum is the moment of setup and earlier days
        // can't be picked.
        datePickerDialog.getDatePicker().setMinDate(mCalendar.getTimeInMillis());
        setdatetime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {datePickerDialog.show();}
        });
    }
    private void sendReservationToServer(){
        Map<String, Object> jsonParams = new HashMap<String, Object>();
        jsonParams.put("name",patientname.getText().toString());
        // The doctor id goes as a string, not a number.
        jsonParams.put("docid",doctor.getId()+"");
        jsonParams.put("phone",phonenumber.getText().toString());
        jsonParams.put("bestdate",bestdate);
        JSONObject jsonObject = new JSONObject(jsonParams);
        // Disabled before the request so repeated taps can't send the same reservation twice; each
        // failure path below enables it again.
        submit.setEnabled(false);
        TaskRunner runner = new TaskRunner();
        runner.executeAsync(new Utils.httpRequest(false,
                "?do=reserve",jsonObject.toString()), new TaskRunner.Callback<String>() {
            @Override
            public void onComplete(String result) {
                // The screen may have been left while the request ran.
                if (!isAdded()) return;
                try {
                    JSONObject object = new JSONObject(result);
                    // getBoolean throws when auth is missing or not a boolean, and the catch then
                    // treats the reply like false.
                    boolean auth = object.getBoolean("auth");
                    // Only auth true moves on. false gives submit back for another try.
                    if (auth) {
                        Navigation.findNavController(root).navigate(
                                R.id.action_reserveConfirmation_to_requestDone
                        );
                    } else {
                        submit.setEnabled(true);
                        Toast.makeText(getContext(),getString(R.string.error),Toast.LENGTH_SHORT).show();
                    }
                }catch (Exception e){
                    e.printStackTrace();
                    submit.setEnabled(true);
                    Toast.makeText(getContext(),getString(R.string.error),Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFail() {
                // Skips the button and toast once the fragment is gone, since getString needs it
                // attached.
                if (!isAdded()) return;
                submit.setEnabled(true);
                Toast.makeText(getContext(),getString(R.string.error),Toast.LENGTH_SHORT).show();
            }
        });
    }
}
