/*
 * Callback that hands a tapped row's position to its implementer.
 */
package com.Main.roomchecker.onclicklistner;

public interface ItemFrgamentListClickListener {

	public void onItemFragmentClick(int position);

}
