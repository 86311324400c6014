/*
 * An activity whose only work is to show the activity_instr layout; it keeps no state and handles
 * no input.
 */
package com.priretix.ds.minecraft3552

import android.os.Bundle
import android.support.v7.app.AppCompatActivity

/**
 * Instructions for the mod that MainAct2 saves to Downloads.
 */
class Instr : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_instr)
    }
}
