/*
 * Shows the FAQ as an expandable list. Each question from one string array becomes a group whose
 * single child holds the answer at the same index in a second array. The toolbar's back button and
 * the child clicks are handled by separate listener objects that are given this activity.
 */
package com.prirobex.selrilix.ui

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.prirobex.selrilix.R
import app.listeners.FaqChildClickListener
import app.listeners.FaqCloseListener
import app.nodelist.expandable.FaqExpandableAdapter
import app.ui.binding.ExpandableListBinding
import app.vpn.model.Label
import app.vpn.model.NodeGroup

class FaqActivity : AppCompatActivity() {

    private lateinit var binding: ExpandableListBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ExpandableListBinding.bind(layoutInflater.inflate(R.layout.activity_faq, null, false))
        setContentView(binding.root)
        binding.toolbar.titleText.setText(R.string.faq_title)
        binding.toolbar.backButton.setOnClickListener(FaqCloseListener(this))

        // Each question is a group whose one child is its answer; the two arrays pair by position.
        val questions = resources.getStringArray(R.array.faq_questions)
        val answers = resources.getStringArray(R.array.faq_answers)
        // zip stops at the shorter array. With three questions and two answers, only two groups
        // are built and the third question is dropped.
        val groups = questions.zip(answers) { question, answer -> NodeGroup(question, listOf(Label(answer))) }
        binding.listView.setAdapter(FaqExpandableAdapter(this, groups))
        binding.listView.setOnChildClickListener(FaqChildClickListener(this))
    }
}
