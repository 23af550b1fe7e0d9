/*
 * Shows the hub's users in a RecyclerView list with the same row layout as the requests list:
 * avatar, preferred name, role label and a "you" marker. Lists given to submitList are diffed by
 * DIFF, and a tap hands the row's UserModel to onClick.
 */
package com.fenletor.mezzo.sphereUsers.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.fenletor.mezzo.sphereUsers.R
import com.fenletor.mezzo.sphereUsers.domain.model.UserModel
import com.fenletor.mezzo.sphereUsers.utils.asString
import com.fenletor.mezzo.sphereUsers.utils.loadBigAvatar

/** The hub's users; the signed-in one is marked. */
class UsersListAdapter(
    private val onClick: (UserModel) -> Unit,
) : ListAdapter<UserModel, UsersListAdapter.ViewHolder>(DIFF) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = ViewHolder(
        LayoutInflater.from(parent.context).inflate(R.layout.user_list_item, parent, false)
    )

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val user = getItem(position)
        holder.bind(user)
        // The listener is set again on every bind, so a recycled row reports the user it now
        // shows.
        holder.itemView.setOnClickListener { onClick(user) }
    }

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        private val avatar: ImageView = view.findViewById(R.id.iv_user_avatar)
        private val name: TextView = view.findViewById(R.id.tv_user_name)
        private val role: TextView = view.findViewById(R.id.tv_user_role)
        private val you: TextView = view.findViewById(R.id.tv_user_you)

        fun bind(user: UserModel) {
            avatar.loadBigAvatar(user.avatarUrl)
            name.text = user.preferredName
            // The role label is resolved with the row's context, so it follows that context's
            // resources.
            role.text = user.type.asString(itemView.context)
            // A false value hides the marker with View.GONE, so rows of other users keep no space
            // for it.
            you.isVisible = user.isCurrent
        }
    }

    private companion object {
        val DIFF = object : DiffUtil.ItemCallback<UserModel>() {
            override fun areItemsTheSame(old: UserModel, new: UserModel) = old.id == new.id
            // Contents match only when every constructor field, the current flag included, is
            // equal. Any difference makes the list rebind the row, so the "you" marker follows a
            // change of signed-in user.
            override fun areContentsTheSame(old: UserModel, new: UserModel) =
                old == new && old.current == new.current
        }
    }
}
