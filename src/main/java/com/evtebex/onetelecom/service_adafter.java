/*
 * Backs a list of service tiles. Each row is a string map read through key constants on Welcome,
 * and getView turns it into a Bengali label and an icon, then attaches a click handler that picks
 * the screen to open. Label, icon and click target are all chosen by substring tests on the
 * lowercased action and on the service id. Donation rows, found by isDonation, take priority in
 * all three. The field resultp is shared state that each getView and each click overwrites, so it
 * holds only the row touched last.
 */
package com.evtebex.onetelecom;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.evtebex.onetelecom.view.MainActivityc;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

public class service_adafter extends BaseAdapter {
    Context context;
    LayoutInflater inflater;
    /**
     * The caller's list is stored, not copied. A null list is allowed and counts as empty in
     * getCount.
     */
    ArrayList<HashMap<String, String>> data;
    ImageLoader imageLoader;
    /**
     * Scratch slot for the current row, reassigned in getView and again inside every click
     * handler, so its value depends on which of those ran last.
     */
    HashMap<String, String> resultp = new HashMap<String, String>();
    public service_adafter(Context context,
                              ArrayList<HashMap<String, String>> arraylist) {
        this.context = context;
        data = arraylist;
        imageLoader = new ImageLoader(context);
    }
    @Override
    public int getCount() {
        return data == null ? 0 : data.size();
    }
    @Override
    public Object getItem(int position) {
        return data.get(position);
    }
    @Override
    public long getItemId(int position) {
        return position;
    }
	
	/**
	 * Turns a missing row, key or value into "", so callers can run contains/equals and
	 * toLowerCase without null checks.
	 */
	private String getValue(HashMap<String, String> row, String key) {
		if (row == null || key == null) return "";
		return row.get(key) == null ? "" : row.get(key);
	}

	/**
	 * Tests run in a fixed order and the first match wins: donation, then action words, then
	 * service-id substrings, then the raw service name. For example, an action "internet_history"
	 * yields the internet label because that test comes before history.
	 */
	private String getBanglaTitle(HashMap<String, String> row) {
		String act = getValue(row, Welcome.act).toLowerCase(Locale.ROOT);
		String sid = getValue(row, Welcome.Service_id);
		String sname = getValue(row, Welcome.Service_n);
		if (isDonation(act, sid, sname)) return "ডোনেশন";
		if (act.contains("recharge")) return "রিচার্জ";
		if (act.contains("drive")) return "ড্রাইভ প্যাকেজ";
		if (act.contains("internet")) return "রেগুলার প্যাকেজ";
		if (act.contains("history")) return "হিস্ট্রি";
		// This is an exact match, so "banktransfer" gets its own label, while any other action
		// containing "bank" falls through to the next test.
		if (act.equals("banktransfer")) return "ব্যাংকিং";
		if (act.contains("bank")) return "পে বিল";
		// These are substring tests, not numeric ones. A sid of "2560" takes the 256 label, and an
		// id containing "131072" is caught here before the shorter patterns are tried.
		if (sid.contains("131072")) return "নগদ";
		if (sid.contains("256")) return "রকেট";
		if (sid.contains("128")) return "বিকাশ";
		if (sid.contains("1048576")) return "\u0989\u09aa\u09be\u09df";
		if (sid.contains("1024")) return "এমক্যাশ";
		if (sid.contains("2048")) return "ইউক্যাশ";
		if (sid.contains("4096")) return "মাইক্যাশ";
		if (sid.contains("32768")) return "সিওরক্যাশ";
		// A name that is blank after trimming gives "". Otherwise the name is returned untrimmed.
		return sname.trim().length() == 0 ? "" : sname;
	}

	// A row is a donation entry if its action or name mentions donation, or its service id is 2097152
	private boolean isDonation(String act, String sid, String sname) {
		// Inputs are normalized here, so callers may pass null or mixed case. The sid is trimmed
		// and compared with equals, so " 2097152 " matches but a longer id that merely contains
		// those digits does not.
		act = act == null ? "" : act.toLowerCase(Locale.ROOT);
		sid = sid == null ? "" : sid.trim();
		sname = sname == null ? "" : sname.toLowerCase(Locale.ROOT);
		return act.contains("donation") || act.contains("donate")
				|| act.contains("donat") || sname.contains("donation")
				|| sname.contains("donate")
				|| sname.contains("ডোনেশন")
				|| "2097152".equals(sid);
	}
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        TextView txtName;
        ImageView imgFlag;
        View itemView;
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        itemView = inflater.inflate(R.layout.list_service, parent, false);
        // Rows are looked up by position at bind time. The row view is inflated fresh here and not
        // taken from convertView.
        resultp = data.get(position);
        txtName = itemView.findViewById(R.id.title);
        imgFlag = itemView.findViewById(R.id.flag);
		
		// The action is lowercased, so every indexOf test and the equals("banktransfer") test
		// below ignore case.
		String act = getValue(resultp, Welcome.act).toLowerCase(Locale.ROOT);
        String sid = getValue(resultp, Welcome.Service_id);
        String img = getValue(resultp, Welcome.img);

		txtName.setText(getBanglaTitle(resultp));
		// The icon chain tests the service-id patterns before banktransfer, bank and history,
		// which is the reverse of getBanglaTitle. A row with action "bank" and sid "128" therefore
		// gets the bank label but the 128 icon.
		if (isDonation(act, sid, getValue(resultp, Welcome.Service_n))) {
			imgFlag.setImageDrawable(ContextCompat.getDrawable(context,
                    R.drawable.donation));
        } else if (act.indexOf("recharge") >= 0) {
            imgFlag.setImageDrawable(ContextCompat.getDrawable(context,
                    R.drawable.fexiload));
        } else if (act.indexOf("drive") >= 0) {
            imgFlag.setImageDrawable(ContextCompat.getDrawable(context,
                    R.drawable.gift));
        }else   if (act.indexOf("internet") >= 0) {
            imgFlag.setImageDrawable(ContextCompat.getDrawable(context,
                    R.drawable.pkg));
        }else  if (sid.indexOf("131072")>= 0 ) {
            imgFlag.setImageDrawable(ContextCompat.getDrawable(context,
                    R.drawable.nogad));
        }else
            if (sid.indexOf("256")>= 0 ) {
                imgFlag.setImageDrawable(ContextCompat.getDrawable(context,
                        R.drawable.rocket));
            }else
                if (sid.indexOf("128")>= 0 ) {
                    imgFlag.setImageDrawable(ContextCompat.getDrawable(context,
                            R.drawable.bkash));
                }else
                    if (sid.indexOf("1048576")>= 0 ) {
                        imgFlag.setImageDrawable(ContextCompat.getDrawable(context,
                                R.drawable.upay));
                    }else
                        if (sid.indexOf("1024")>= 0 ) {
                            imgFlag.setImageDrawable(ContextCompat.getDrawable(context,
                                    R.drawable.mcash2));
                        }else
                            if (sid.indexOf("2048")>= 0 ) {
                                imgFlag.setImageDrawable(ContextCompat.getDrawable(context,
                                        R.drawable.ucash));
                            }else
                                if (sid.indexOf("4096")>= 0 ) {
                                    imgFlag.setImageDrawable(ContextCompat.getDrawable(context,
                                            R.drawable.mycash));
                                }else
                                    if (sid.indexOf("32768")>= 0 ) {
                                        imgFlag.setImageDrawable(ContextCompat.getDrawable(context,
                                                R.drawable.surecash));
                                    }else  if (act.equals("banktransfer")) {
                                        imgFlag.setImageDrawable(ContextCompat.getDrawable(context,
                                                R.drawable.ibanking));
                                    }
					  else if (act.indexOf("bank") >= 0) {
						  imgFlag.setImageDrawable(ContextCompat.getDrawable(context,
                            R.drawable.billpay));
					   }
								   else	   if (act.indexOf("history") >= 0) {
                                                imgFlag.setImageDrawable(ContextCompat.getDrawable(context,
                                                        R.drawable.his));
													
							  }
								  else	  if (img.length() > 5) {
											 
										 
											// The remote image is used only when no rule above
											// matched and the URL is longer than five characters.
											// It is scaled to fit inside 200x200. Otherwise the
											// layout's own image stays.
											Picasso.get().load(img).resize(200, 200).centerInside().into(imgFlag);
                                        }
           
		   
        // Later matches override earlier ones, so the last matching action decides the target
        itemView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
				// Re-reads the row at click time through the captured position, so the click sees
				// the list's current contents at that index.
				resultp = data.get(position);
				String act = getValue(resultp, Welcome.act).toLowerCase(Locale.ROOT);
				String sid = getValue(resultp, Welcome.Service_id);
				String sname = getValue(resultp, Welcome.Service_n);
                boolean ok=false;
                Intent in1 = null;

				// Donation is checked first. Addres is chained with else-if to it, but the history
				// and later tests are separate ifs and can still replace the Addres intent.
				if (isDonation(act, sid, sname)) {
					in1 = new Intent(context, DonationListActivity.class);
					ok=true;
				} else if (act.indexOf("addres") >= 0) {
                    in1 = new Intent(context, Addres.class);
                    ok=true;
                }
                               // Every following block repeats the !isDonation guard, so a
                               // donation row always keeps DonationListActivity even if its action
                               // also contains words like "history".
                               if (!isDonation(act, sid, sname) && act.indexOf("history") >= 0) {
                                    in1 = new Intent(context, history_op.class);
                                           
                                     ok=true;
                             }
							  									   
								   if (!isDonation(act, sid, sname) && act.indexOf("myres") >= 0) {
                                    in1 = new Intent(context, Myreseller.class);
                                            
                                     ok=true;
                            }
							   
                   if (!isDonation(act, sid, sname) && act.indexOf("internet") >= 0) {
                    in1 = new Intent(context, Operator.class);
                    in1.putExtra("type", "internet");
                               ok=true;
                               
                            }
                   if (!isDonation(act, sid, sname) && act.indexOf("drive") >= 0) {
                    in1 = new Intent(context, Operator.class);
                    in1.putExtra("type", "internet");
                     in1.putExtra("drive", "drive");
                       ok=true;
                   }
                   if (!isDonation(act, sid, sname) && act.indexOf("news") >= 0) {
				// Opens an external link instead of an in-app screen. The type3 and type2 extras
				// are still added to it below.
				in1 = new Intent(Intent.ACTION_VIEW, Uri.parse("https://t.me/examplenews"));
                   ok=true;
                   }
							   if (!isDonation(act, sid, sname) && act.indexOf("sms") >= 0) {
                                    in1 = new Intent(context, Smssend.class);
                                    in1.putExtra("type", "sms");
                                   ok=true;
                            }
							   
                            if (!isDonation(act, sid, sname) && act.indexOf("make") >= 0) {
                                    in1 = new Intent(context, makepay.class);
                                    // The service id itself is forwarded as the "type" extra,
                                    // unlike the internet and drive cases, which send a fixed
                                    // "internet".
                                    in1.putExtra("type", sid);
                               ok=true;
                            }
							 // An action of "banktransfer" matches the bank, transfer and
							 // banktransfer blocks. The last of these, Billpay, is the one
							 // that is kept.
							 if (!isDonation(act, sid, sname) && act.indexOf("bank") >= 0) {
                                    in1 = new Intent(context, BillProviderActivity.class);
                                    in1.putExtra("type", "internet");
                               ok=true;
                            }
							 if (!isDonation(act, sid, sname) && act.indexOf("mobile") >= 0) {
                                    in1 = new Intent(context, MainActivityc.class);
                                    in1.putExtra("type", sid);
                               ok=true;
                            }
							if (!isDonation(act, sid, sname) && act.indexOf("transfer") >= 0) {
                                    in1 = new Intent(context, Transfer.class);
                                    in1.putExtra("type", sid);
                               ok=true;
                            }
							if (!isDonation(act, sid, sname) && act.indexOf("banktransfer") >= 0) {
                                    in1 = new Intent(context, Billpay.class);
                                    in1.putExtra("type", sid);
                               ok=true;
                            }
                   
                   // Recharge is tested last, so it overrides every earlier non-donation match.
                   // For "mobilerecharge", the mobile block sets type to the sid, then this block
                   // replaces the intent with one whose type is "rc".
                   if (!isDonation(act, sid, sname) && act.indexOf("recharge") >= 0) {
                       	in1 = new Intent(context,MainActivityc.class);
						in1.putExtra("opt", "");
						in1.putExtra("opt2", "");
						in1.putExtra("type", "rc");
					   ok=true;
					} 
                // Whatever target was chosen also carries the raw service id as type3 and the
                // service name as type2.
                if(in1!=null) {
					in1.putExtra("type3", sid);
					in1.putExtra("type2", sname);
				}
                // The flag ok is set only together with in1, so an action matching no rule makes
                // the click do nothing.
                if(ok&&in1!=null)
				   context.startActivity(in1);
            }
        });
        return itemView;
    }
}
