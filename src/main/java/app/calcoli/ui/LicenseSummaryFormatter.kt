package app.calcoli.ui

import app.purchase2.ActivePlan
import it.Bratatix.calcoliilluminotecnici.ui.activity.ActivityLicenza
import it.ettoregallina.calcoliilluminotecnici.huawei.R
import java.text.DateFormat
import java.util.Locale

class LicenseSummaryFormatter(private val activity: ActivityLicenza) : (ActivePlan) -> String
{
    override fun invoke(plan: ActivePlan): String
    {
        // Adds a second line with the expiry date in the device locale's medium format; without a
        // date only the plan description is returned.
        return if (plan.expiryDate != null)
        {
            DateFormat.getDateInstance(DateFormat.MEDIUM, Locale.getDefault()).let {
                "${plan.describe(activity)}\n" +
                        "${activity.getString(R.string.butils_scadenza)} ${it.format(plan.expiryDate!!)}"
            }
        }
        else
            plan.describe(activity)
    }
}
