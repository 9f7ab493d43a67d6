/*
 * Checks generated view bindings under Robolectric. Inflating the feedback layout must fill every
 * field with the very view its id finds, including views inside the included top bar, and bind
 * must report a missing child by its full resource name. Layouts with missing ids are built by
 * removing views from a real inflated tree.
 */
package com.jieli.otasdk.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.jieli.otasdk.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class FragmentFeedbackBindingTest {
    private val inflater = LayoutInflater.from(RuntimeEnvironment.getApplication())

    @Test
    fun inflateFillsEveryFieldWithItsView() {
        val binding = FragmentFeedbackBinding.inflate(inflater)
        // assertSame checks identity. findViewById searches nested groups, so ids inside the
        // included top bar are found from the root.
        mapOf(R.id.main to binding.main, R.id.cl_feedback_content to binding.clFeedbackContent,
            R.id.ll_feedback_type to binding.llFeedbackType, R.id.tv_feedback_type to binding.tvFeedbackType,
            R.id.tv_feedback_type_name to binding.tvFeedbackTypeName, R.id.view_feedback_line to binding.viewFeedbackLine,
            R.id.et_feedback to binding.etFeedback, R.id.tv_feedback_text_len to binding.tvFeedbackTextLen,
            R.id.et_feedback_phone to binding.etFeedbackPhone, R.id.bt_feedback_commit to binding.btFeedbackCommit,
            R.id.view_top_bar to binding.viewTopBar.root, R.id.tv_top_left to binding.viewTopBar.tvTopLeft,
        ).forEach { (id, view) -> assertSame(binding.root.findViewById(id), view) }
    }

    @Test
    fun missingViewsAreNamedInBindOrder() {
        val root = FragmentFeedbackBinding.inflate(inflater).root
        // The phone field is removed through its own parent, since it may be nested. The commit
        // button must be a direct child of root, because root.removeView leaves a deeper view in
        // place.
        val phone = root.findViewById<View>(R.id.et_feedback_phone)!!
        (phone.parent as ViewGroup).removeView(phone)
        root.removeView(root.findViewById(R.id.bt_feedback_commit))
        // Both views are gone, yet only bt_feedback_commit is expected, so bind has to check the
        // commit button before the phone field and stop at the first miss.
        assertMissing("bt_feedback_commit") { FragmentFeedbackBinding.bind(root) }

        val scan = ActivityQrcodeScanBinding.inflate(inflater).root
        val title = scan.findViewById<View>(R.id.tv_top_title)!!
        (title.parent as ViewGroup).removeView(title)
        assertMissing("tv_top_title") { ActivityQrcodeScanBinding.bind(scan) }
    }

    private fun assertMissing(name: String, bind: () -> Unit) {
        val e = assertThrows(NullPointerException::class.java) { bind() }
        // The package prefix comes from getResourceName in the generated bind.
        assertEquals("Missing required view with ID: com.jieli.otasdk:id/$name", e.message)
    }
}
