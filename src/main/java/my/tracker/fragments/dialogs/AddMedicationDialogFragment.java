/*
 * Shows a form for adding a medication or editing an existing one. The form has a name field that
 * suggests entries from a fixed list, dosage and units fields, and radio groups for time of day
 * and frequency. Validation and saving go to a presenter, which calls back into the view methods
 * here to flag fields, show toasts, reopen the settings screen or close the dialog. Edit mode and
 * the settings flag must be supplied through setFromSettings before the dialog is created, because
 * onCreateDialog binds the views and then fills them from that medication. Only the flag and the
 * medication id are carried across recreation, through the saved instance state.
 */
package my.tracker.fragments.dialogs;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.Date;

import my.tracker.R;
import my.tracker.models.Frequency;
import my.tracker.models.Medication;
import my.tracker.models.TimeOfDay;
import my.tracker.preferences.MedicationsPreferenceActivity;
import my.tracker.presenters.AddMedicationDialogFragmentPresenter;
import my.tracker.presenters.JournalFragmentPresenter;
import my.tracker.presenters.MedicationsFragmentPresenter;
import my.tracker.services.AddMedicationDialogFragmentService;
import my.tracker.views.AddMedicationDialogFragmentView;

public class AddMedicationDialogFragment extends DialogFragment implements AddMedicationDialogFragmentView {
    /**
     * Each bound view stays null until ButterKnife.bind runs near the end of onCreateDialog, so
     * nothing earlier in that method may touch these fields.
     */
    @BindView(R.id.am_pm_choice)
    RadioGroup amPmChoice;
    @BindView(R.id.am_pm_am_choice)
    RadioButton amPmAmChoice;
    @BindView(R.id.am_pm_pm_choice)
    RadioButton amPmPmChoice;
    @BindView(R.id.am_pm_any_choice)
    RadioButton amPmAnyChoice;
    @BindView(R.id.add_medication_name)
    EditText medicationNameText;
    @BindView(R.id.add_medication_dosage)
    EditText medicationDosageText;
    @BindView(R.id.add_medication_units)
    EditText medicationUnitsText;
    @BindView(R.id.frequency_choice)
    RadioGroup frequencyChoice;
    @BindView(R.id.frequency_everyday_choice)
    RadioButton frequencyEverydayChoice;
    @BindView(R.id.frequency_asneeded_choice)
    RadioButton frequencyAsneededChoice;

    /**
     * Both fields are set through setFromSettings and must be set before onCreateDialog runs, or
     * the dialog opens empty in add mode. They are kept in the saved state. A non-null
     * toEditMedication is what marks edit mode.
     */
    private boolean fromSettings = false;
    private Medication toEditMedication;

    /**
     * A new presenter is built on every onCreateDialog call, so a recreated dialog gets a
     * presenter tied to this fragment and a fresh service.
     */
    AddMedicationDialogFragmentPresenter presenter;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Asks for the soft keyboard to show when the dialog window gets focus. This runs after
        // onCreateDialog, so getDialog already returns the built dialog here.
        getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
    }


    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // A recreated dialog gets both fields back from the state saved below.
        if (savedInstanceState != null) {
            fromSettings = savedInstanceState.getBoolean("from_settings");
            // An add-mode dialog saves no id, so here getLong falls back to its default and the
            // lookup is still made with that value.
            toEditMedication = Medication.findById(Medication.class, savedInstanceState.getLong("medication_id"));
        }
        presenter = new AddMedicationDialogFragmentPresenter(this, new AddMedicationDialogFragmentService());
        // Inflated with a null parent because the AlertDialog supplies its own container through
        // setView.
        View dialog = LayoutInflater.from(getContext()).inflate(R.layout._dialog_add_medication, null);

        // Suggestions come from MEDICATIONS and are filtered against the typed text. The name is
        // not limited to the list, because the raw text goes to the presenter.
        ArrayAdapter adapter = new ArrayAdapter(getContext(), android.R.layout.simple_dropdown_item_1line, MEDICATIONS);
        // This uses the same view id as medicationNameText, so the layout's name field must be an
        // AutoCompleteTextView for both this lookup and the EditText binding to work.
        AutoCompleteTextView textView = dialog.findViewById(R.id.add_medication_name);
        textView.setAdapter(adapter);


        final AlertDialog d = new AlertDialog.Builder(getActivity())
                .setView(dialog)
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                }).setPositiveButton(getString(R.string.save), new DialogInterface.OnClickListener() {
                    // A listener is still passed so the builder creates the positive button; the
                    // handler that does the work is attached in onShow.
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        //do nothing
                    }
                }).create();
        // getButton returns the button only once the dialog has been shown, so the save handler is
        // attached from an OnShowListener.
        d.setOnShowListener(new DialogInterface.OnShowListener() {

            @Override
            public void onShow(DialogInterface dialog) {

                Button button = (d).getButton(AlertDialog.BUTTON_POSITIVE);
                // Replacing the button's own click listener removes AlertDialog's default dismiss
                // on click. The dialog therefore stays open when the presenter rejects the input,
                // and closes only through dismissDialogAndRefreshParent.
                button.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        // getCheckedRadioButtonId returns -1 when no button in a group is checked.
                        // The presenter receives these raw view ids rather than TimeOfDay or
                        // Frequency values, and the three texts unparsed.
                        int amPmChoice1 = amPmChoice.getCheckedRadioButtonId();
                        int frequencyChoice1 = frequencyChoice.getCheckedRadioButtonId();
                        String medStr = medicationNameText.getText().toString();
                        String dosStr = medicationDosageText.getText().toString();
                        String units = medicationUnitsText.getText().toString();

                        presenter.saveClicked(amPmChoice1, frequencyChoice1, medStr, dosStr, units);
                    }
                });
            }
        });
        // A custom title view replaces the default title. setPadding takes pixels and
        // setTextSize(float) takes scaled pixels, so only the text size follows the user's font
        // scale.
        TextView title = new TextView(getContext());
        title.setText(getString(R.string.add_medication_dialog_title));
        title.setPadding(19, 15, 15, 15);
        title.setTextSize(20);
        title.setTextColor(Color.DKGRAY);
        d.setCustomTitle(title);
        // Binding must come before the edit-mode block below, which writes to the bound fields,
        // and before any save click reads them.
        ButterKnife.bind(this, dialog);
        if (toEditMedication != null) {
            medicationNameText.setText(toEditMedication.name);
            medicationDosageText.setText(String.valueOf(toEditMedication.dose));
            medicationUnitsText.setText(toEditMedication.units);
            // The stored amPm is compared with the AM and PM database values. Any other stored
            // value checks the Any button, so one choice is always checked in edit mode.
            if (toEditMedication.amPm == TimeOfDay.AM.dbVal()) {
                amPmAmChoice.setChecked(true);
            } else if (toEditMedication.amPm == TimeOfDay.PM.dbVal()) {
                amPmPmChoice.setChecked(true);
            } else {
                amPmAnyChoice.setChecked(true);
            }
            // Frequency falls back the same way: any value other than the as-needed one checks the
            // every-day button.
            if (toEditMedication.frequency == Frequency.ASNEEDED.dbVal()) {
                frequencyAsneededChoice.setChecked(true);
            } else {
                frequencyEverydayChoice.setChecked(true);
            }

            Date date = new Date();
        }
        return d;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The flag is always written, but the id only in edit mode, so an add-mode dialog carries
        // no medication id.
        outState.putBoolean("from_settings", fromSettings);
        if (toEditMedication != null) {
            outState.putLong("medication_id", toEditMedication.getId());
        }
    }

    @Override
    public void showRequiredName() {
        String required = getString(R.string.required);
        // setError shows an error icon and message on the field; hideRequired clears these
        // messages again.
        medicationNameText.setError(required);
    }

    @Override
    public void showRequiredDosage() {
        String required = getString(R.string.required);
        medicationDosageText.setError(required);
    }

    @Override
    public void showNumberDosage() {
        // Uses the same dosage field as showRequiredDosage but the number_required message, so the
        // two dosage errors read differently.
        String required = getString(R.string.number_required);
        medicationDosageText.setError(required);
    }

    @Override
    public void showRequiredUnits() {
        String required = getString(R.string.required);
        medicationUnitsText.setError(required);
    }

    @Override
    public void showMedicationEdited() {
        Toast.makeText(getContext(), getString(R.string.medication_edited), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void setFromSettings(boolean fromSettings, Medication med) {
        // A null med means add mode. The form is filled only in onCreateDialog, so values set
        // after that do not change the fields shown.
        this.fromSettings = fromSettings;
        this.toEditMedication = med;
    }

    @Override
    public boolean isFromSettings() {
        return fromSettings;
    }

    @Override
    public Medication getToEditMedication() {
        return toEditMedication;
    }

    @Override
    public void refreshSettings() {
        Intent i = new Intent().setClass(getContext(), MedicationsPreferenceActivity.class);
        // CLEAR_TOP finishes any activities above an existing MedicationsPreferenceActivity in the
        // task and restarts it, rather than stacking a second copy.
        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        getContext().startActivity(i);
    }

    @Override
    public void hideRequired() {
        // Passing null removes the error icon and message from each of the three text fields.
        medicationNameText.setError(null);
        medicationDosageText.setError(null);
        medicationUnitsText.setError(null);
    }

    @Override
    public void dismissDialogAndRefreshParent() {
        // Closes the dialog and then refreshes the medications list through the presenter held by
        // the JournalFragmentPresenter singleton.
        getDialog().dismiss();
        MedicationsFragmentPresenter medicationsFragmentPresenter = JournalFragmentPresenter.getInstance().getMedicationsFragmentPresenter();
        // triggerRefresh runs only in edit mode, while refreshView runs after both adds and edits.
        if (toEditMedication != null) {
            medicationsFragmentPresenter.triggerRefresh();  // Edit was made
        }
        medicationsFragmentPresenter.refreshView();
    }

    @Override
    public void showMedicationAlreadyExists() {
        // The add, copy and re-enable outcomes use long toasts; the edit outcome uses a short one.
        Toast toast = Toast.makeText(getContext(), getString(R.string.medication_copied), Toast.LENGTH_LONG);
        toast.show();
    }

    @Override
    public void showMedicationWasHidden() {
        Toast toast = Toast.makeText(getContext(), getString(R.string.medication_enabled), Toast.LENGTH_LONG);
        toast.show();
    }

    @Override
    public void showMedicationAdded() {
        Toast toast = Toast.makeText(getContext(), getString(R.string.medication_added), Toast.LENGTH_LONG);
        toast.show();
    }

    /**
     * A static suggestion list fed to the name field's adapter. Matching entries appear in array
     * order, and editing the list changes only the suggestions, never what the presenter accepts.
     */
    static final String MEDICATIONS[] = new String[]{"Abilify", "Adapin", "Adderall", "Alepam",
            "Alertec", "Aloperidin", "Alplax", "Alprax", "Alprazolam", "Alviz",
            "Alzolam", "Amantadine", "Ambien", "Amisulpride", "Amitriptyline",
            "Amoxapine", "Amfebutamone", "Anafranil", "Anatensol", "Ansial",
            "Ansiced", "Antabus", "Antabuse", "Antideprin",
            "Anxiron", "Apo-Alpraz", "Apo-Primidone", "Apo-Sertral", "Aponal",
            "Apozepam", "Aripiprazole", "Aropax", "Artane", "Asendin",
            "Asendis", "Asentra", "Ativan", "Atomoxetine", "Aurorix",
            "Aventyl", "Axoren", "Baclofen", "Beneficat", "Benperidol",
            "Bimaran", "Bioperidolo", "Biston", "Brotopon", "Bespar",
            "Bupropion", "Buspar", "Buspimen", "Buspinol",
            "Buspirone", "Buspisal", "Bispa", "Cabaser", "Cabergoline",
            "Carbidopa", "Calepsin", "Calcium carbonate", "Calcium carbimide", "Calmax",
            "Carbolith", "Celexa", "Chloraldurat", "Chloralhydrat", "Chlordiazepoxide",
            "Chlorpromazine", "Cibalith-S", "Cipralex", "Citalopram", "Clomipramine",
            "Clonazepam", "Clozapine", "Clozaril", "Concerta", "Constan",
            "Convulex", "Cylert", "Cymbalta", "Dapotum", "Daquiran",
            "Daytrana", "Defanyl", "Dalmane", "Damixane", "Demolox",
            "Depad",    "Depakene", "Depakote",    "Depixol", "Desyrel",
            "Dostinex", "dextroamphetamine", "Dexedrine", "Diazepam", "Didrex",
            "Divalproex", "Dogmatyl", "Dolophine", "Droperidol",
            "Desoxyn depin", "Edronax",
            "Effectin", "Effexor", "Eglonyl", "Einalon S", "Elavil",
            "Elontril", "Endep", "Epanutin", "Epitol",
            "Evekeo", "Equetro", "Escitalopram", "Eskalith", "Eskazinyl",
            "Eskazine", "Etrafon",        "Eukystol", "Eunerpan", "Faverin", "Fazaclo",
            "Fevarin", "Finlepsin", "Fludecate", "Flunanthate", "Fluoxetine", "Fluphenazine",
            "Flurazepam", "Fluspirilene", "Fluvoxamine", "Focalin [Fetzima]",
            "Gabapentin", "Geodon", "Gladem", "Glianimon", "Guanfacine",
            "Halcion", "Halomonth", "Haldol", "Haloperidol", "Halosten",
            "Imap", "Imipramine", "Imovane Itopride", "Janimine", "Jatroneural",
            "Kalma", "Keselan", "Klonopin", "Lamotrigine", "Largactil",
            "Latuda", "Levodopa", "Levomepromazine",
            "Levoprome", "Leponex", "Lexapro", "Libotryp Libritabs", "Librium",
            "Linton", "Liskantin", "Lithane", "Lithium", "Lithizine",
            "Lithobid", "Lithonate", "Lithotabs", "Lorazepam", "Loxapac",
            "Loxapine", "Loxitane", "Ludiomil", "Lunesta", "Lustral",
            "Luvox", "Lyrica", "Lyogen", "Manegan", "Manerix",
            "Maprotiline", "Mellaril", "Melleretten", "Melleril", "Melneurin",
            "Melperone", "Meresa", "Mesoridazine", "Metadate", "Methamphetamine",
            "Methotrimeprazine", "Methylin", "Methylphenidate", "Minitran", "Mirapex",
            "Mirapexine", "Mirtazapine", "Moclobemide", "Modafinil", "Modalina",
            "Modecate", "Moditen", "Molipaxin", "Moxadil", "Murelax",
            "Myidone", "Mylepsinum", "Mysoline", "Nardil", "Narol",
            "Navane", "Nefazodone", "Neoperidol", "Neurontin", "Nipolept",
            "Norebox", "Normison", "Norpramine", "Nortriptyline", "Novodorm",
            "Nitrazepam", "Olanzapine", "Omca", "Oprymea", "Orap",
            "Oxazepam", "Pamelor", "Parnate", "Paroxetine", "Paxil",
            "Peluces",  "Pemoline",  "Pergolide", "Permax", "Permitil",
            "Perphenazine", "Pertofrane", "Phenelzine", "Phenytoin", "Pimozide",
            "Piportil", "Pipotiazine",  "Pragmarel", "Pramipexole", "Pregabalin",
            "Primidone", "Prolift", "Prolixin", "Promethazine", "Prothipendyl",
            "Protriptyline", "Provigil", "Prozac", "Prysoline", "Psymion",
            "Quetiapine", "Ralozam", "Reboxetine", "Redeptin", "Remeron",
            "Resimatil", "Restoril", "Restyl", "Rhotrimine", "Risperdal",
            "Risperidone", "Rispolept", "Ritalin", "Rivotril", "Rubifen",
            "Rozerem", "Sediten", "Seduxen", "Selecten", "Serax",
            "Serenace", "Serepax", "Serenase", "Serentil", "Seresta",
            "Serlain", "Serlift", "Seroquel", "Seroxat", "Sertan",
            "Sertraline", "Serzone", "Sevinol", "Sideril", "Sifrol",
            "Sigaperidol", "Sinequan", "Sinemet", "Sinqualone", "Sinquan",
            "Sirtal", "Solanax", "Solian", "Solvex", "Songar",
            "Stazepin", "Stelazine", "Stilnox", "Stimuloton", "Strattera",
            "Sulpiride", "Sulpiride Ratiopharm", "Sulpiride Neurazpharm", "Surmontil", "Symbyax",
            "Symmetrel", "Tafil",   "Tavor", "Taxagon", "Tegretol",
            "Telesmin", "Temazepam", "Temesta", "Temposil", "Terfluzine",
            "Thioridazine", "Thiothixene", "Thombran", "Thorazine", "Timonil",
            "Tofranil", "Topiramate", "Tradon",  "Tramadol", "Tramal",
            "Trancin", "Tranax", "Trankimazin", "Tranquinal", "Tranylcypromine",
            "Trazalon", "Trazodone", "Trazonil", "Trialodine", "Trevilor",
            "Triazolam", "Trifluoperazine", "Trihexane", "Trihexyphenidyl", "Trilafon",
            "Trimipramine", "Triptil", "Trittico", "Troxal", "Tryptanol",
            "Tryptomer", "Ultram", "Valium", "Valproate", "Valproic acid",
            "Valrelease", "Vasiprax", "Venlafaxine", "Vestra", "Vigicer",
            "Vivactil", "Wellbutrin", "Xanax", "Xanor", "Xydep",
            "Zaleplon", "Zamhexal", "Zeldox", "Zimovane", "Zispin",
            "Ziprasidone", "Zolarem", "Zoldac", "Zoloft", "Zolpidem",
            "Zonalon", "Zopiclone", "Zotepine", "Zydis", "Zyprexa",
            "Zuclopenthixol"
    };

}
