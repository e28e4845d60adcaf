package com.Main.roomchecker.ui.fragment;

import android.app.Fragment;

public class ScannerFragment extends Fragment {
}
